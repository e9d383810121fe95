package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syledor.tapatalkpro.action.AddBannerInterface;
import com.syledor.tapatalkpro.bean.Banner;
import com.syledor.tapatalkpro.bean.ForumStatus;

import java.util.ArrayList;

/**
 * List adapter over forum items and Banner entries: an item row is a plain TextView of the item,
 * a Banner row is drawn through the Banner, as a 320x50 banner of the config's AdMob unit unless
 * the subclass draws it otherwise.
 */
public abstract class ForumListAdapter extends BaseAdapter implements AddBannerInterface {

    protected Activity mActivity;
    protected ForumStatus forumStatus;
    protected String forumId;
    protected String threadId;
    private ArrayList<Object> mDatas;
    private AddBannerInterface addRebrandBanner;

    public ForumListAdapter(Activity mActivity, ForumStatus forumStatus, String forumId,
            String threadId, ArrayList<Object> mDatas) {
        this.mActivity = mActivity;
        this.forumStatus = forumStatus;
        this.forumId = forumId;
        this.threadId = threadId;
        this.mDatas = mDatas;
    }

    protected View getBannerView(Banner banner) {
        return banner.get320x50View(mActivity, this, forumStatus,
                forumStatus.getRebrandingConfig().getAdmobId(), forumId, threadId);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof Banner) {
            return getBannerView((Banner) item);
        }
        TextView text = new TextView(mActivity);
        text.setText(String.valueOf(item));
        return text;
    }

    /** Keeps the callback that a banner hands over once its ad has loaded. */
    public void setAddRebrandBanner(AddBannerInterface addRebrandBanner) {
        this.addRebrandBanner = addRebrandBanner;
    }

    /** Runs the banner's callback, then redraws the list so the row shows the loaded banner. */
    public void AddRebrandBannerItem() {
        if (addRebrandBanner != null) {
            addRebrandBanner.addRebrandBanner();
        }
        addRebrandBanner();
    }

    @Override
    public void addRebrandBanner() {
        notifyDataSetChanged();
    }
}
