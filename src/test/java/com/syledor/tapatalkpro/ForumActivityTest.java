/*
 * Launches the activity four times with the same forums, ad units and two items, varying only list
 * and thread_id. Each launch checks which adapter is picked and that the banner row after the
 * first item shows the expected ad once the looper has run.
 */
package com.syledor.tapatalkpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.ads.AdView;
import com.syledor.tapatalkpro.adapter.forum.LatestTopicAdapter;
import com.syledor.tapatalkpro.adapter.forum.SubscribeForumAndTopicAdapter;
import com.syledor.tapatalkpro.adapter.forum.ThreadAdapter;
import com.syledor.tapatalkpro.adapter.forum.TopicAdapter;
import com.tapatalk.macforumscomforums.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForumActivityTest {

    @Test
    public void launcherShowsTheListWithItsBannerRowOnceTheAdLoads() {
        // Parallel arrays: launch i uses lists[i] and threadIds[i] and expects adapters[i]; the
        // last launch has no list but has a thread id.
        String[] lists = {"latest", "subscribed", null, null};
        String[] threadIds = {null, null, null, "42"};
        Class<?>[] adapters = {LatestTopicAdapter.class, SubscribeForumAndTopicAdapter.class,
                TopicAdapter.class, ThreadAdapter.class};
        for (int i = 0; i < adapters.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumActivity.class)
                    .putExtra("url", "http://forums.example.com/x")
                    .putExtra("admob_id", "admob-unit")
                    .putExtra("dfp_300x250", "dfp-300")
                    .putExtra("forums", new String[] {"3", "7:3"})
                    .putExtra("forum_id", "7")
                    .putExtra("list", lists[i])
                    .putExtra("thread_id", threadIds[i])
                    .putExtra("items", new String[] {"first", "second"});
            ForumActivity activity = Robolectric.buildActivity(ForumActivity.class, intent).setup().get();
            // Banner ads answer through the main looper, so idling it lets row 1 hold the loaded
            // ad.
            shadowOf(Looper.getMainLooper()).idle();

            ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(adapters[i], list.getAdapter().getClass());
            // Two items plus one banner after the first, for topic lists and the thread alike.
            assertEquals(3, list.getCount());
            ViewGroup banner = (ViewGroup) list.getChildAt(1).findViewById(R.id.banner_view);
            // Topic lists show the config's AdMob unit and the thread shows its 300x250 DFP unit;
            // no 320x50 DFP unit is given.
            assertEquals(i < 3 ? "admob-unit" : "dfp-300", ((AdView) banner.getChildAt(0)).adUnitId);
        }
    }
}
