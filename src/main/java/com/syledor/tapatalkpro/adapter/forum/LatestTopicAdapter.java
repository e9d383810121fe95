/*
 * Shows the latest topics; it adds nothing to TopicAdapter, so its item rows and AdMob banner rows
 * are drawn exactly as a forum's topic list.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;

import com.syledor.tapatalkpro.bean.ForumStatus;

import java.util.ArrayList;

/** The latest topics across the site's forums. */
public class LatestTopicAdapter extends TopicAdapter {

    public LatestTopicAdapter(Activity mActivity, ForumStatus forumStatus, String forumId,
            String threadId, ArrayList<Object> mDatas) {
        super(mActivity, forumStatus, forumId, threadId, mDatas);
    }
}
