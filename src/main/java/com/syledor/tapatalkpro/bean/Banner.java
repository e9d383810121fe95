/*
 * Builds advertising banner rows for forum list and thread adapters in rebranded builds of the
 * app. The static helpers append Banner placeholder objects to an adapter's data list. The adapter
 * then asks each Banner for its view, which inflates a layout and starts an asynchronous AdMob or
 * DFP request. When an ad arrives, the listener puts the ad into the layout, updates the shared
 * fields view, success and displayBanner, and tells the owning adapter through
 * AddRebrandBannerItem. Failures fall back in steps: a failed 300x250 DFP ad leads to a 320x50 DFP
 * request, and a failed DFP request leads to a plain AdMob request.
 */
package com.syledor.tapatalkpro.bean;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.doubleclick.DfpAdView;
import com.google.ads.doubleclick.DfpExtras;
import com.syledor.tapatalkpro.TapatalkApp;
import com.syledor.tapatalkpro.action.AddBannerInterface;
import com.syledor.tapatalkpro.adapter.forum.LatestTopicAdapter;
import com.syledor.tapatalkpro.adapter.forum.SubscribeForumAndTopicAdapter;
import com.syledor.tapatalkpro.adapter.forum.ThreadAdapter;
import com.syledor.tapatalkpro.adapter.forum.TopicAdapter;
import com.syledor.tapatalkpro.ics.slidingMenu.SettingsFragment;
import com.syledor.tapatalkpro.util.CustomTracker;
import com.syledor.tapatalkpro.util.ThemeUtil;
import com.syledor.tapatalkpro.util.Util;
import com.tapatalk.macforumscomforums.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Banner {

    
    /**
     * Inflated banner layout: the newest one until an ad arrives, then the one that received it,
     * kept afterwards; the 320x50 path can run without it, so its callbacks check it for null.
     */
    public RelativeLayout view;
    
    /**
     * Set to true once an ad has been received, or once a fallback request has been started. While
     * it stays false, every call to addRebrandingTopicBanner or addRebranding300x250DFP inflates a
     * fresh layout and sends a new request.
     */
    private boolean success = false;
    
    /**
     * While true, the get...View methods return an empty LinearLayout instead of the banner. It is
     * cleared when an ad arrives or when the adapter invokes the callback registered with it, and
     * it is set back to true when the 300x250 request fails.
     */
    public boolean displayBanner = true;
    
    /**
     * Appends a Banner only when the list is non-empty, the build is rebranded and the list size
     * modulo RebrandingConfig.banner_num is 1. For example, with banner_num 10, lists of size 1,
     * 11 and 21 get a banner, which lands at index 1, 11 or 21 because it is added at the end.
     */
    public static void addBanner(final Activity mActivity,ArrayList<Object> mDatas) {
        if(mDatas.size()>0) {
            if (mActivity.getResources().getBoolean(R.bool.is_rebranding)) {
                if (mDatas.size()%RebrandingConfig.banner_num == 1) {
                    Banner banner = new Banner();
                    banner.displayBanner = true;
                    mDatas.add(banner);
                }
            }

        }
    }
    
    /**
     * Unlike addBanner there is no spacing rule: each call on a non-empty list in a rebranded
     * build appends one more Banner at the end.
     */
    public static void addThreadBanner(final Activity mActivity,ArrayList<Object> mDatas) {
        if(mDatas.size()>0) {
            if (mActivity.getResources().getBoolean(R.bool.is_rebranding)) {
                    Banner banner = new Banner();
                    banner.displayBanner = true;
                    mDatas.add(banner);
            }
            
        }
    }
    
    /**
     * The ad request is started before the displayBanner check, so the load still begins on the
     * calls that only return an empty placeholder. The real layout is handed out on a later call,
     * after displayBanner has been cleared.
     */
    public View get320x50View(final Activity mActivity, final AddBannerInterface bannerInterface, final ForumStatus forumStatus, String admobId,String forumId,String threadId) {
        
        View view = addRebrandingTopicBanner(mActivity, bannerInterface, forumStatus,
                admobId,forumId,threadId);
        // In the topic path, onReceiveAd does not clear displayBanner itself. Only the callback
        // registered with the adapter does, so the placeholder stays until the adapter invokes
        // that callback.
        if (displayBanner) {
            return new LinearLayout(mActivity);
        }
        return view;
        
    }
    
    
    /**
     * Inflates rebrand_banner and requests an AdMob banner into its banner_view container, tagged
     * with the site name, forum hierarchy and thread id. It returns the current view at once,
     * before any ad has arrived.
     */
    public View addRebrandingTopicBanner(final Activity mActivity,final AddBannerInterface bannerInterface,final ForumStatus forumStatus,final String admobId,
            String forumId,String threadId) {
        
        // This repeats on every call until an ad arrives, so each call before that replaces the
        // view field with a newly inflated layout and a new request.
        if (view == null || success == false) {
            
            view = (RelativeLayout) LinearLayout.inflate(mActivity, R.layout.rebrand_banner, null);
            // The listener captures this particular layout. When an ad arrives late, it points
            // view back at the layout that actually holds the ad, even if a later call has
            // inflated another one.
            final RelativeLayout layout = view;
            LinearLayout rootView = view.findViewById(R.id.banner);
            rootView.setBackgroundDrawable(ThemeUtil.getDrawableByPicName("topic_item_bg", mActivity));
            
            final LinearLayout banner = view.findViewById(R.id.banner_view);
            
            try{
                String admob_track;
                // In all-in-1 builds, tracking events are keyed by the forum's host name instead
                // of the fixed "admob" category.
                if (forumStatus != null && mActivity.getResources().getBoolean(R.bool.is_all_in_1)) {
                    admob_track = Util.getHost(forumStatus.getUrl());
                } else {
                    admob_track = "admob";
                }
                
            final AdView ad = new AdView(mActivity, AdSize.BANNER, admobId);
            
            ad.setAdListener(new AdListener() {
                
                @Override
                public void onReceiveAd(Ad arg0) {
                    
                    if (!mActivity.getResources().getBoolean(R.bool.is_all_in_1)) {
                        CustomTracker.trackEvent("admob", "display", admobId);    
                    } else {
                        CustomTracker.trackEvent(admob_track, "display", admobId);
                    }
                    // The container is cleared first, so a second onReceiveAd, for example on an
                    // ad refresh, replaces the AdView instead of adding a duplicate.
                    banner.removeAllViews();
                    banner.addView(ad);
                    banner.setVisibility(View.VISIBLE);
                    view = layout;
                    view.setVisibility(View.VISIBLE);
                    success = true;
                    // Only these three adapter types are notified and given the callback that
                    // clears displayBanner. For any other bannerInterface, the ad is shown but
                    // displayBanner stays true.
                    if (bannerInterface instanceof LatestTopicAdapter) {
                        ((LatestTopicAdapter)bannerInterface).setAddRebrandBanner(new AddBannerInterface() {
                            
                            @Override
                            public void addRebrandBanner() {
                                displayBanner = false;
                                
                            }
                        });
                        ((LatestTopicAdapter)bannerInterface).AddRebrandBannerItem();
                    }else if (bannerInterface instanceof TopicAdapter) {
                        ((TopicAdapter)bannerInterface).setAddRebrandBanner(new AddBannerInterface() {
                            
                            @Override
                            public void addRebrandBanner() {
                                displayBanner = false;
                                
                            }
                        });
                        ((TopicAdapter)bannerInterface).AddRebrandBannerItem();
                    }else if (bannerInterface instanceof SubscribeForumAndTopicAdapter) {
                        ((SubscribeForumAndTopicAdapter)bannerInterface).setAddRebrandBanner(new AddBannerInterface() {
                            
                            @Override
                            public void addRebrandBanner() {
                                displayBanner = false;
                                
                            }
                        });
                        ((SubscribeForumAndTopicAdapter)bannerInterface).AddRebrandBannerItem();
                    }          
                }
                
                @Override
                public void onPresentScreen(Ad arg0) {
                    
                    
                }
                
                @Override
                public void onLeaveApplication(Ad arg0) {
                    
                    
                }
                
                @Override
                public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
                    // This hides only the inner ad container; the surrounding layout stays in
                    // place.
                    banner.setVisibility(View.GONE);
                    
                }
                
                @Override
                public void onDismissScreen(Ad arg0) {
                    
                    
                }
            });
            
            DfpExtras extras = getExtras(mActivity);
            AdRequest ar = new AdRequest();
            
            if (forumStatus != null && forumStatus.getUrl() != null) {
                String sitename = Util.getHost(forumStatus.getUrl());
                String tmp[] = sitename.split("\\.");
                String host = Util.getHost(forumStatus.getUrl());
                // keep only the second and third labels of the host as the site name
                if (tmp.length > 2) {
                    host = tmp[1] +"." + tmp[2];
                }
                extras.addExtra("sitename", host);
            }
            // The forum's ancestor chain from forumStatus is sent as comma-joined ids; for
            // example, ids 3, 17 and 42 become "3,17,42". The plain forumId is sent only when that
            // chain is empty and forumId is non-empty.
            List<Forum> tmpList = new ArrayList<Forum>();
            
            String hierarch = "";
            
            if (forumStatus != null) {
                tmpList = forumStatus.getForumHierarch(forumId);
            }
            if (tmpList.size() > 0) {
                for (int i = 0; i < tmpList.size(); i++) {
                    // A comma is added after every id except the last, so the string has no
                    // trailing separator.
                    if (i != tmpList.size() - 1) {
                        hierarch += tmpList.get(i).getId() + ",";
                    } else {
                        hierarch += tmpList.get(i).getId();
                    }
                }
                extras.addExtra("forum_id", hierarch);
            } else if (forumId != null && !forumId.equals("")) {
                extras.addExtra("forum_id", forumId);
            }
            
            if (threadId != null && !threadId.equals("")) {
                extras.addExtra("thread_id", threadId);
            }
            ar.setNetworkExtras(extras);
            // Test ads are forced only when the app is built debuggable; the listed test devices
            // are sent with every request.
            ar.addTestDevice(AdRequest.TEST_EMULATOR);
            ar.addTestDevice("01CAFA46CB1CD42E9BF4565B4F42935F"); 
            ar.addTestDevice("7DA954891EC5EF983899B83233409416"); 
            ar.addTestDevice("47EF9D9754EEB0EE414D867C8403687E");
            ar.addTestDevice("1E51380E0AEE1F6D372B362C31906368");
            ar.setTesting((mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            ad.loadAd(ar);
            // The "request" event is logged right after loadAd, while the matching "display" event
            // comes from onReceiveAd. Comparing the two counts gives the fill rate per ad unit.
            if (!mActivity.getResources().getBoolean(R.bool.is_all_in_1)) {
                CustomTracker.trackEvent("admob", "request", admobId);
                
            } else {
                CustomTracker.trackEvent(admob_track, "request", admobId);
            }
            
            
            }catch(Exception e){
                // Any exception while building or loading the ad is only printed. The method still
                // returns the inflated layout, which then never receives an ad.
                e.printStackTrace();
            }
            
        }
        
        return view;
    }
    
    
    /**
     * Builds the colour extras shared by every request. Background and text colours follow the
     * light or dark theme setting, while the top, link and URL colours are the same for both.
     * Values are RGB hex strings without a leading '#'.
     */
    private static DfpExtras getExtras(final Activity context) {
        DfpExtras extras = new DfpExtras();
        if (SettingsFragment.isLightTheme(context)) {
            extras.addExtra("color_bg", "e8e8e8");
            extras.addExtra("color_text", "3b3b3b");
        } else {
            extras.addExtra("color_bg", "1c1d1e");
            extras.addExtra("color_text", "a8a8a8");
        }
        extras.addExtra("color_bg_top", "3b3b3b");
        extras.addExtra("color_link", "598ecb");
        extras.addExtra("color_url", "598ecb");

        return extras;
    }
    
    /**
     * Loads a 320x50 ad into the caller's container and returns that same container at once; the
     * ad itself arrives asynchronously. DFP is used only when the build is rebranded and
     * TapatalkApp.needDFP is set, and every other case goes straight to AdMob.
     */
    public View addRebranding320x50_Banner(final Activity mActivity,final AddBannerInterface bannerInterface,final ForumStatus forumStatus,String admobId,
            String forumId,String threadId, final ViewGroup banner) {
        
        if (mActivity.getResources().getBoolean(R.bool.is_rebranding) && TapatalkApp.needDFP) {
            try {
                   final DfpAdView ad = new DfpAdView(mActivity, AdSize.BANNER, admobId);
                   ad.setAdListener(new AdListener() {

                    @Override
                    public void onDismissScreen(Ad arg0) {
                        
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
                        // fall back to AdMob when the DFP banner fails
                        if (forumStatus != null && forumStatus.getRebrandingConfig() != null && forumStatus.getRebrandingConfig().getAdmobId() != null && !forumStatus.getRebrandingConfig().getAdmobId().equals("")) {
                            // The fallback uses the forum's configured AdMob unit id rather than
                            // the admobId parameter, and it runs only when that configured id is
                            // non-empty.
                            RequestAdmob(mActivity, forumStatus.getRebrandingConfig().getAdmobId(), banner, forumStatus);                            
                        }
                        
                    }

                    @Override
                    public void onLeaveApplication(Ad arg0) {
                        
                    }

                    @Override
                    public void onPresentScreen(Ad arg0) {
                        
                    }

                    @Override
                    public void onReceiveAd(Ad arg0) {
                        // Unlike the topic path, this listener clears displayBanner directly, so
                        // the getters stop returning a placeholder without waiting for the
                        // adapter.
                        displayBanner = false;
                        ad.setVisibility(View.VISIBLE);
                        banner.removeAllViews();
                        banner.addView(ad);                  
                        banner.setVisibility(View.VISIBLE);
                        // The view field may never have been inflated when this method is called
                        // on its own, so it is touched only when present.
                        if(view != null){
                        	view.setVisibility(View.VISIBLE);}
                        // Only a ThreadAdapter is told about the new banner item; for other
                        // adapters the ad is just placed in the container.
                        if (bannerInterface != null && bannerInterface instanceof ThreadAdapter) {
                            ((ThreadAdapter)bannerInterface).setAddRebrandBanner(new AddBannerInterface() {
                                
                                @Override
                                public void addRebrandBanner() {
                                    displayBanner = false;
                                    
                                }
                            });
                            ((ThreadAdapter)bannerInterface).AddRebrandBannerItem();
                        }
                    }
            
                });
                
                AdRequest ar = new AdRequest();
                
                DfpExtras extras = getExtras(mActivity);
                if (forumStatus != null && forumStatus.getUrl() != null) {
                    String sitename = Util.getHost(forumStatus.getUrl());
                    String tmp[] = sitename.split("\\.");
                    String host = Util.getHost(forumStatus.getUrl());
                    if (tmp.length > 2) {
                        host = tmp[1] +"." + tmp[2];
                    }
                    extras.addExtra("sitename", host);
                }
                
                // Unlike the topic banner, forum_id and thread_id are sent as given, even when
                // they are null or empty.
                extras.addExtra("forum_id", forumId);
                extras.addExtra("thread_id", threadId);
                ar.setNetworkExtras(extras);
                ad.loadAd(ar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            RequestAdmob(mActivity, admobId, banner, forumStatus);
        }

        return banner;
    }
    
    /**
     * Plain AdMob request used directly and as the DFP fallback. On receipt it fills the given
     * container, clears displayBanner and shows the layout if one exists; on failure it hides the
     * container.
     */
    private void RequestAdmob(final Activity mActivity,final String admobId,final ViewGroup banner,final ForumStatus forumStatus) {
        String admob_track;
        if (forumStatus != null && mActivity.getResources().getBoolean(R.bool.is_all_in_1)) {
            admob_track = Util.getHost(forumStatus.getUrl());
        } else {
            admob_track = "admob";
        }
        
        try{
        final AdView ad = new AdView(mActivity, AdSize.BANNER, admobId);
        
        ad.setAdListener(new AdListener() {
            
            @Override
            public void onReceiveAd(Ad arg0) {
                
                if (!mActivity.getResources().getBoolean(R.bool.is_all_in_1)) {
                    CustomTracker.trackEvent("admob", "display", admobId);    
                } else {
                    CustomTracker.trackEvent(admob_track, "display", admobId);
                }
                banner.removeAllViews();
                banner.addView(ad);
                banner.setVisibility(View.VISIBLE);
                // Clearing the flag here lets get300x250DFPView return the layout once the
                // fallback ad has arrived.
                displayBanner = false;
                if(view != null)
                	view.setVisibility(View.VISIBLE);
                
            }
            
            @Override
            public void onPresentScreen(Ad arg0) {
                
                
            }
            
            @Override
            public void onLeaveApplication(Ad arg0) {
                
                
            }
            
            @Override
            public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
                // With no ad, the container is collapsed so the row takes no space.
                banner.setVisibility(View.GONE);
                
            }
            
            @Override
            public void onDismissScreen(Ad arg0) {
                
                
            }
        });
        
        DfpExtras extras = getExtras(mActivity);
        AdRequest ar = new AdRequest();
       
        ar.setNetworkExtras(extras);
        ar.addTestDevice(AdRequest.TEST_EMULATOR);
        ar.addTestDevice("01CAFA46CB1CD42E9BF4565B4F42935F");
        ar.addTestDevice("47EF9D9754EEB0EE414D867C8403687E");
        ar.addTestDevice("1E51380E0AEE1F6D372B362C31906368");
        ar.setTesting((mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        ad.loadAd(ar);
        if (!mActivity.getResources().getBoolean(R.bool.is_all_in_1)) {
            CustomTracker.trackEvent("admob", "request", admobId);
            
        } else {
            CustomTracker.trackEvent(admob_track, "request", admobId);
        }
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
    
    /**
     * Works like get320x50View: the request starts first, and an empty LinearLayout is returned
     * until displayBanner has been cleared by an ad or a callback.
     */
    public View get300x250DFPView(final Activity mActivity, final AddBannerInterface bannerInterface, final ForumStatus forumStatus,String forumId,String threadId) {
        
        View view = addRebranding300x250DFP(mActivity, bannerInterface, forumStatus,forumId,threadId);
        
        if (displayBanner) {
            return new LinearLayout(mActivity);
        }
        return view;
        
    }
    
    /**
     * Inflates rebrand_post_banner, hidden until an ad arrives, and shows the current date in its
     * time label. forumStatus and its rebranding config must be non-null, because both are
     * dereferenced without checks.
     */
    public View addRebranding300x250DFP(final Activity mActivity,final AddBannerInterface bannerInterface,final ForumStatus forumStatus,final String forumId,final String threadId) {
        
        if (view == null || success == false) {
            
            view = (RelativeLayout) LinearLayout.inflate(mActivity, R.layout.rebrand_post_banner, null);
            view.setVisibility(View.GONE);
            final RelativeLayout layout = view;
            
            final RelativeLayout bannerView = view.findViewById(R.id.banner_view);
            bannerView.setVisibility(View.GONE);
            
            TextView time = view.findViewById(R.id.banner_time);
            Calendar _calendar = Calendar.getInstance(Locale.getDefault());
            time.setText(Util.formatDate(_calendar.getTime(), mActivity));
            
            // With a 300x250 unit configured, that size is tried first. Otherwise the 320x50 DFP
            // unit is loaded straight into the same container.
            if (forumStatus.getRebrandingConfig().getDfp_300x250() != null && !forumStatus.getRebrandingConfig().getDfp_300x250().equals("")) {
                final AdView adBottom = new AdView(mActivity, new AdSize(300, 250), forumStatus.getRebrandingConfig().getDfp_300x250());
                AdRequest ar = new AdRequest();
                DfpExtras extras = new DfpExtras();
                extras.addExtra("sitename", Util.getHost(forumStatus.getUrl()));
                extras.addExtra("forum_id", forumId);
                extras.addExtra("thread_id", threadId);
                ar.setNetworkExtras(extras);
                ar.addTestDevice(AdRequest.TEST_EMULATOR);
                ar.setTesting((mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                adBottom.loadAd(ar);  
                // The listener is attached after loadAd has been called on adBottom.
                adBottom.setAdListener(new AdListener(){

                    @Override
                    public void onDismissScreen(Ad arg0) {
                        
                        
                    }

                    @Override
                    public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
                        // fall back to the 320x50 banner when the 300x250 one fails
                        displayBanner = true;
                        // The success check lets the 320x50 fallback start only once for this
                        // Banner. Because success is then set, later calls reuse the layout
                        // instead of inflating a new one.
                        if (!success) {
                            // The view field is pointed back at this layout, so the 320x50
                            // listener, which shows the view field, reveals the layout that holds
                            // the fallback container.
                            view = layout;
                            addRebranding320x50_Banner(mActivity, bannerInterface, forumStatus, forumStatus.getRebrandingConfig().getDfp_320x50(), forumId, threadId, bannerView);
                            
                            success = true;
                            Log.v("hy","banner------------------> ");  
                        }
                        
                    }

                    @Override
                    public void onLeaveApplication(Ad arg0) {
                        
                        
                    }

                    @Override
                    public void onPresentScreen(Ad arg0) {
                        
                        
                    }

                    @Override
                    public void onReceiveAd(Ad arg0) {
                        adBottom.setVisibility(View.VISIBLE);
                        bannerView.removeAllViews();
                        bannerView.addView(adBottom);                  
                        bannerView.setVisibility(View.VISIBLE);
                        // The view field is restored to the layout that received the ad and made
                        // visible, since it was inflated with GONE.
                        view = layout;
                        view.setVisibility(View.VISIBLE);
                        success = true;
                        displayBanner = false;
                        // The ThreadAdapter is told a banner item now exists and is given a
                        // callback that clears displayBanner.
                        if (bannerInterface instanceof ThreadAdapter) {
                            ((ThreadAdapter)bannerInterface).setAddRebrandBanner(new AddBannerInterface() {
                                
                                @Override
                                public void addRebrandBanner() {
                                    displayBanner = false;
                                    
                                }
                            });
                            ((ThreadAdapter)bannerInterface).AddRebrandBannerItem();
                        }
                    }
                    
                });
            } else {
                // Both flags are set before the 320x50 request is sent. This stops later calls
                // from inflating another layout, and the getter returns the still-hidden layout at
                // once.
                success = true;
                displayBanner = false;
                addRebranding320x50_Banner(mActivity, bannerInterface, forumStatus, forumStatus.getRebrandingConfig().getDfp_320x50(), forumId, threadId, bannerView);
                
            }
        }
        
        // The layout is returned hidden; it becomes visible only when either ad size is received.
        return view;
    }
    
    
    
    
}
