/*
 * Draws a thread's posts; only its banner rows differ from the base adapter.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;
import android.view.View;

import com.syledor.tapatalkpro.bean.Banner;
import com.syledor.tapatalkpro.bean.ForumStatus;

import java.util.ArrayList;

/** A thread's posts. */
public class ThreadAdapter extends ForumListAdapter {

    public ThreadAdapter(Activity mActivity, ForumStatus forumStatus, String forumId,
            String threadId, ArrayList<Object> mDatas) {
        super(mActivity, forumStatus, forumId, threadId, mDatas);
    }

    /**
     * Thread banners ask for the 300x250 DFP unit instead of the AdMob unit; BannerTest expects
     * fallbacks to the 320x50 DFP unit, then the AdMob id.
     */
    @Override
    protected View getBannerView(Banner banner) {
        return banner.get300x250DFPView(mActivity, this, forumStatus, forumId, threadId);
    }
}
