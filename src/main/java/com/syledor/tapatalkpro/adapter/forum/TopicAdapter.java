/*
 * Shows a forum's topics with the base adapter's rows and banners; LatestTopicAdapter extends it,
 * so changes here reach that list too.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;

import com.syledor.tapatalkpro.bean.ForumStatus;

import java.util.ArrayList;

/** A forum's topic list. */
public class TopicAdapter extends ForumListAdapter {

    public TopicAdapter(Activity mActivity, ForumStatus forumStatus, String forumId,
            String threadId, ArrayList<Object> mDatas) {
        super(mActivity, forumStatus, forumId, threadId, mDatas);
    }
}
