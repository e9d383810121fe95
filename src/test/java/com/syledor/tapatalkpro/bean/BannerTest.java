/*
 * Checks how Banner entries are inserted into lists and what their ad rows show. AdView answers
 * each request later on the main looper, so each test requests, idles the looper, then asserts.
 * Adapter tests call getView twice: once to start the request, once to see the row after the
 * answer. A counting observer shows how often an adapter is told to redraw.
 */
package com.syledor.tapatalkpro.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.database.DataSetObserver;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.doubleclick.DfpAdView;
import com.syledor.tapatalkpro.ForumActivity;
import com.syledor.tapatalkpro.TapatalkApp;
import com.syledor.tapatalkpro.adapter.forum.ForumListAdapter;
import com.syledor.tapatalkpro.adapter.forum.ThreadAdapter;
import com.syledor.tapatalkpro.adapter.forum.TopicAdapter;
import com.syledor.tapatalkpro.util.Util;
import com.tapatalk.macforumscomforums.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    /**
     * A launch with no extras, used as the context for banners, preferences and app flags.
     */
    private final Activity activity = Robolectric.setupActivity(ForumActivity.class);
    /**
     * Row 1 of each adapter here is this one Banner, so getView(1, ...) draws it and banner.view
     * can be compared with the row.
     */
    private final ArrayList<Object> datas = new ArrayList<Object>(Arrays.asList("first", new Banner()));
    private final Banner banner = (Banner) datas.get(1);
    private int changes;

    @After
    public void reset() {
        TapatalkApp.needDFP = true;
        AdView.noFill.clear();
    }

    /**
     * Forum 12 sits under 7, which sits under 3, so forum "12" has the hierarchy 3, 7, 12.
     */
    private static ForumStatus status(String admobId, String dfp_300x250, String dfp_320x50) {
        return new ForumStatus("http://forums.example.com/x",
                new RebrandingConfig(admobId, dfp_300x250, dfp_320x50),
                Arrays.asList(new Forum("3", null), new Forum("7", "3"), new Forum("12", "7")));
    }

    /**
     * Counts onChanged calls, that is, how often the adapter is told to redraw; the thread tests
     * expect one per loaded banner.
     */
    private ForumListAdapter observed(ForumListAdapter adapter) {
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes++;
            }
        });
        return adapter;
    }

    /**
     * Runs the ad answers AdView posted; until then no listener has been called.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Requests a 320x50 banner of the given unit into a new container and lets the answer arrive. */
    private LinearLayout load320x50(String configAdmobId, String unitId) {
        LinearLayout container = new LinearLayout(activity);
        banner.addRebranding320x50_Banner(activity, null, status(configAdmobId, null, null), unitId, "12", "42", container);
        idle();
        return container;
    }

    private static AdView adIn(View view, int id) {
        return (AdView) ((ViewGroup) view.findViewById(id)).getChildAt(0);
    }

    private static Map<String, Object> extras(AdView ad) {
        return ad.request.extras.extras;
    }

    @Test
    public void addBannerSpacesBannersInATopicList() {
        ArrayList<Object> topics = new ArrayList<Object>();
        // Each topic is added and then addBanner is offered the list, as ForumActivity does.
        // Banners land after topic 0 at index 1 and after topic 9 at index 11, so 11 topics give
        // 13 entries.
        for (int i = 0; i < 11; i++) {
            topics.add("topic " + i);
            Banner.addBanner(activity, topics);
        }
        assertEquals(13, topics.size());
        assertTrue(topics.get(1) instanceof Banner);
        assertTrue(topics.get(11) instanceof Banner);
    }

    @Test
    public void addThreadBannerAddsABannerOnEachCall() {
        // There is no spacing here: two calls on a two-entry list add two banners, the last at
        // index 3.
        Banner.addThreadBanner(activity, datas);
        Banner.addThreadBanner(activity, datas);
        assertEquals(4, datas.size());
        assertTrue(datas.get(3) instanceof Banner);
    }

    @Test
    public void emptyListsGetNoBanner() {
        ArrayList<Object> empty = new ArrayList<Object>();
        // Neither call puts a banner into a list with no item.
        Banner.addBanner(activity, empty);
        Banner.addThreadBanner(activity, empty);
        assertTrue(empty.isEmpty());
    }

    @Test
    public void topicBannerRowShowsItsAdOnceLoaded() {
        // The tracker writes to the log, so after clearing it the first two entries are this
        // test's request and display events.
        ShadowLog.clear();
        ForumListAdapter adapter = new TopicAdapter(activity, status("admob-unit", null, null), "12", "42", datas);
        // Before the answer, the row is some other view, not the banner's own.
        assertNotSame(banner.view, adapter.getView(1, null, null));
        idle();

        View row = adapter.getView(1, null, null);
        assertSame(banner.view, row);
        AdView ad = adIn(row, R.id.banner_view);
        assertEquals("admob-unit", ad.adUnitId);
        // For the AdMob request, forum_id is the whole hierarchy, sitename is example.com for
        // forums.example.com, and the background is the light one because light_theme is unset.
        assertEquals("3,7,12", extras(ad).get("forum_id"));
        assertEquals("42", extras(ad).get("thread_id"));
        assertEquals("example.com", extras(ad).get("sitename"));
        assertEquals("e8e8e8", extras(ad).get("color_bg"));
        assertFalse(ad.request.testing);
        assertEquals(Arrays.asList("admob/request/admob-unit", "admob/display/admob-unit"),
                Arrays.asList(ShadowLog.getLogsForTag("CustomTracker").get(0).msg,
                        ShadowLog.getLogsForTag("CustomTracker").get(1).msg));
        // Drawing the row again returns the same view and the same ad view.
        assertSame(row, adapter.getView(1, null, null));
        assertSame(ad, adIn(row, R.id.banner_view));
    }

    @Test
    public void darkThemeAndPlainForumIdGoIntoTheRequest() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("light_theme", false).commit();
        // Forum 99 is not in the status, so forum_id falls back to the plain id, and the empty
        // thread id leaves thread_id out.
        new TopicAdapter(activity, status("admob-unit", null, null), "99", "", datas).getView(1, null, null);
        idle();

        Map<String, Object> extras = extras(adIn(banner.view, R.id.banner_view));
        assertEquals("1c1d1e", extras.get("color_bg"));
        assertEquals("a8a8a8", extras.get("color_text"));
        assertEquals("99", extras.get("forum_id"));
        assertFalse(extras.containsKey("thread_id"));
    }

    @Test
    public void threadBannerWithoutA300x250UnitShowsThe320x50Unit() {
        ForumListAdapter adapter = observed(new ThreadAdapter(activity, status("", null, "dfp-320"), "12", "42", datas));
        // With no 300x250 unit, the banner's own view is the row at once, before any answer.
        View row = adapter.getView(1, null, null);
        assertSame(banner.view, row);
        idle();

        assertEquals(View.VISIBLE, row.getVisibility());
        DfpAdView ad = (DfpAdView) adIn(row, R.id.banner_view);
        assertEquals("dfp-320", ad.adUnitId);
        // The DFP 320x50 request sends the plain forum id, not the 3,7,12 chain.
        assertEquals("12", extras(ad).get("forum_id"));
        assertEquals("42", extras(ad).get("thread_id"));
        assertEquals(1, changes);
    }

    @Test
    public void threadBannerShowsThe300x250UnitOnceLoaded() {
        ForumListAdapter adapter = observed(new ThreadAdapter(activity, status("", "dfp-300", "dfp-320"), "12", "42", datas));
        // The shown time is taken when the request is made, so it is bracketed by reads before and
        // after, which allows for a minute change in between.
        String before = Util.formatDate(new Date(), activity);
        assertNotSame(banner.view, adapter.getView(1, null, null));
        String after = Util.formatDate(new Date(), activity);
        // While the 300x250 ad is pending, the banner's view stays hidden and another view fills
        // the row.
        assertEquals(View.GONE, banner.view.getVisibility());
        idle();

        View row = adapter.getView(1, null, null);
        assertSame(banner.view, row);
        assertEquals(View.VISIBLE, row.getVisibility());
        String time = ((TextView) row.findViewById(R.id.banner_time)).getText().toString();
        assertTrue(time, time.equals(before) || time.equals(after));
        AdView ad = adIn(row, R.id.banner_view);
        assertEquals("dfp-300", ad.adUnitId);
        // The DFP request sends the full host as sitename, unlike the AdMob one.
        assertEquals("forums.example.com", extras(ad).get("sitename"));
        assertFalse(ad.request.testing);
        assertEquals(1, changes);
    }

    @Test
    public void unfilled300x250FallsBackTo320x50() {
        AdView.noFill.add("dfp-300");
        ForumListAdapter adapter = observed(new ThreadAdapter(activity, status("", "dfp-300", "dfp-320"), "12", "42", datas));
        adapter.getView(1, null, null);
        idle();

        View row = adapter.getView(1, null, null);
        assertSame(banner.view, row);
        // After the 300x250 unit answers NO_FILL, the 320x50 DFP unit takes its place in the same
        // row, and the adapter still sees a single redraw.
        assertTrue(adIn(row, R.id.banner_view) instanceof DfpAdView);
        assertEquals("dfp-320", adIn(row, R.id.banner_view).adUnitId);
        assertEquals(1, changes);
    }

    @Test
    public void unfilledDfpUnitsInAThreadFallBackToTheConfigsAdmobId() {
        // With both DFP units unfilled, the config's AdMob id fills the row and it stays visible.
        AdView.noFill.addAll(Arrays.asList("dfp-300", "dfp-320"));
        ForumListAdapter adapter = new ThreadAdapter(activity, status("admob-unit", "dfp-300", "dfp-320"), "12", "42", datas);
        adapter.getView(1, null, null);
        idle();

        View row = adapter.getView(1, null, null);
        assertSame(banner.view, row);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("admob-unit", adIn(row, R.id.banner_view).adUnitId);
    }

    @Test
    public void failedDfpFallsBackToTheConfigsAdmobIdOnlyWhenItIsSet() {
        AdView.noFill.add("dfp-320");
        // A failed DFP 320x50 is replaced in the container by a plain AdView of the config's AdMob
        // id.
        LinearLayout container = load320x50("admob-unit", "dfp-320");
        AdView ad = (AdView) container.getChildAt(0);
        assertFalse(ad instanceof DfpAdView);
        assertEquals("admob-unit", ad.adUnitId);

        // With no AdMob id to fall back to, the container stays visible with no child at all.
        LinearLayout untouched = load320x50("", "dfp-320");
        assertEquals(View.VISIBLE, untouched.getVisibility());
        assertEquals(0, untouched.getChildCount());
    }

    @Test
    public void withoutDfpA320x50IsAPlainAdmobRequestInTestModeOnlyInDebugBuilds() {
        // With needDFP off, the 320x50 is a plain AdMob request with the emulator added as a test
        // device.
        TapatalkApp.needDFP = false;
        LinearLayout container = load320x50("", "admob-unit");

        AdView ad = (AdView) container.getChildAt(0);
        assertFalse(ad instanceof DfpAdView);
        assertEquals("admob-unit", ad.adUnitId);
        assertFalse(ad.request.testing);
        assertTrue(ad.request.testDevices.contains(AdRequest.TEST_EMULATOR));

        // Marking the app debuggable turns on test mode for the next request.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(((AdView) load320x50("", "admob-unit").getChildAt(0)).request.testing);
    }

    @Test
    public void failedAdsHideTheirContainer() {
        // With no AdMob id, AdView answers INVALID_REQUEST and the ad container is hidden, while
        // the row is still not the banner's view.
        ForumListAdapter adapter = new TopicAdapter(activity, status("", null, null), "12", "42", datas);
        adapter.getView(1, null, null);
        idle();
        assertEquals(View.GONE, banner.view.findViewById(R.id.banner_view).getVisibility());
        assertNotSame(banner.view, adapter.getView(1, null, null));

        TapatalkApp.needDFP = false;
        // A plain AdMob request with no unit hides the whole container, unlike the failed DFP case
        // above, which left it visible.
        LinearLayout container = load320x50("", "");
        assertEquals(View.GONE, container.getVisibility());
    }
}
