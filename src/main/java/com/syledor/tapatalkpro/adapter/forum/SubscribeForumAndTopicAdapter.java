/*
 * Lists subscribed forums and topics with the base adapter's rows unchanged: items as text,
 * banners as 320x50 banners of the config's AdMob unit.
 */
package com.syledor.tapatalkpro.adapter.forum;

import android.app.Activity;

import com.syledor.tapatalkpro.bean.ForumStatus;

import java.util.ArrayList;

/** The subscribed forums and topics. */
public class SubscribeForumAndTopicAdapter extends ForumListAdapter {

    public SubscribeForumAndTopicAdapter(Activity mActivity, ForumStatus forumStatus, String forumId,
            String threadId, ArrayList<Object> mDatas) {
        super(mActivity, forumStatus, forumId, threadId, mDatas);
    }
}
