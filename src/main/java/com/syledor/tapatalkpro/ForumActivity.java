/*
 * Turns the launching intent into one list screen. The forums, url and ad unit extras become a
 * ForumStatus, and the items extra becomes a list with Banner entries placed between items.
 * thread_id and list then choose the adapter that draws that list. The adapter gets the
 * ForumStatus, forum id and thread id, and the ListView it fills is the whole content view.
 */
package com.syledor.tapatalkpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.syledor.tapatalkpro.adapter.forum.LatestTopicAdapter;
import com.syledor.tapatalkpro.adapter.forum.SubscribeForumAndTopicAdapter;
import com.syledor.tapatalkpro.adapter.forum.ThreadAdapter;
import com.syledor.tapatalkpro.adapter.forum.TopicAdapter;
import com.syledor.tapatalkpro.bean.Banner;
import com.syledor.tapatalkpro.bean.Forum;
import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.bean.RebrandingConfig;

import java.util.ArrayList;

/**
 * The launcher: one list screen built from the intent's extras (all optional): a thread's posts
 * when thread_id is given, else a topic list ("latest", "subscribed" or a forum's topics).
 */
public class ForumActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<Forum> forums = new ArrayList<Forum>();
        String[] forumIds = intent.getStringArrayExtra("forums");
        if (forumIds != null) {
            // each entry is "id" or "id:parentId"
            for (String forum : forumIds) {
                // "7:3" gives id 7 with parent 3, while "3" gives a null parent; any part after
                // the second is dropped.
                String[] ids = forum.split(":");
                forums.add(new Forum(ids[0], ids.length > 1 ? ids[1] : null));
            }
        }
        ForumStatus forumStatus = new ForumStatus(intent.getStringExtra("url"),
                new RebrandingConfig(intent.getStringExtra("admob_id"),
                        intent.getStringExtra("dfp_300x250"), intent.getStringExtra("dfp_320x50")),
                forums);
        String forumId = intent.getStringExtra("forum_id");
        String threadId = intent.getStringExtra("thread_id");
        String list = intent.getStringExtra("list");
        String[] items = intent.getStringArrayExtra("items");
        ArrayList<Object> mDatas = new ArrayList<Object>();
        // A missing items extra leaves the list empty, so no banner is added either.
        for (int i = 0; items != null && i < items.length; i++) {
            mDatas.add(items[i]);
            // Topic lists offer a banner after every item, and addBanner decides when to insert
            // one; a thread gets one banner, after its first post. Items "first", "second" give
            // first, Banner, second either way.
            if (threadId == null) {
                Banner.addBanner(this, mDatas);
            } else if (i == 0) {
                Banner.addThreadBanner(this, mDatas);
            }
        }
        BaseAdapter adapter;
        // A thread id wins over list; a missing or unknown list falls to TopicAdapter, since
        // "latest".equals is null-safe.
        if (threadId != null) {
            adapter = new ThreadAdapter(this, forumStatus, forumId, threadId, mDatas);
        } else if ("latest".equals(list)) {
            adapter = new LatestTopicAdapter(this, forumStatus, forumId, threadId, mDatas);
        } else if ("subscribed".equals(list)) {
            adapter = new SubscribeForumAndTopicAdapter(this, forumStatus, forumId, threadId, mDatas);
        } else {
            adapter = new TopicAdapter(this, forumStatus, forumId, threadId, mDatas);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        setContentView(listView);
    }
}
