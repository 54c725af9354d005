/*
 * Drives the local-life screens under Robolectric, starting from the home tab's banner. Each
 * banner page is clicked until one starts an intent with the local-life action; that intent must
 * resolve to LocalLifeActivity and is then used to build it. The test polls with
 * HomeContentTest.waitFor for the labelled lists and the recommendation banner, which fill in
 * after setup. It then taps grid entries to reach the picture viewer and the video player, and
 * opens a label's full grid through its "all" view. The privacy-policy preference set in the test
 * is removed in tearDown.
 */
package com.dravazo.voicecontroller.activity;

import static com.dravazo.voicecontroller.activity.HomeContentTest.bannerPages;
import static com.dravazo.voicecontroller.activity.HomeContentTest.collect;
import static com.dravazo.voicecontroller.activity.HomeContentTest.find;
import static com.dravazo.voicecontroller.activity.HomeContentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dravazo.voicecontroller.Backend;
import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.utils.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Local life from the home banner's app link: banner, labelled lists, picture viewer, video player, a label's grid. */
@RunWith(RobolectricTestRunner.class)
public class LocalLifeTest {

    /**
     * Matched against each started intent's action; other starts with a null or different action
     * fail the equals check and leave the current match in place.
     */
    private static final String ACTION = "com.dravazo.voicecontroller.LocalLifeActivity";

    @Before
    public void setUp() {
        // Runs before any activity is built, so the activities built in the test find it already
        // running.
        Backend.start();
    }

    @After
    public void tearDown() {
        // Removes the key the test stores, so its value does not carry into the next test's
        // preferences.
        PreferenceStore.getDefault().remove("showPrivacyPolicy");
    }

    /**
     * Gathers every view with id local_lab under the list through HomeContentTest.collect and
     * returns their texts in collection order. The test uses indexOf on the result as a child
     * position, which holds only while each row carries exactly one label and rows are collected
     * in child order.
     */
    private static List<String> labels(RecyclerView list) {
        List<View> views = new ArrayList<>();
        collect(list, R.id.local_lab, views);
        List<String> out = new ArrayList<>();
        for (View v : views) {
            // The cast holds only while every view with that id is a TextView; any other type
            // throws ClassCastException.
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    @Test
    public void homeBannerOpensLocalLifeWhosePicturesVideosAndLabelGridOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before TabActivity is built; tearDown removes it again.
        PreferenceStore.getDefault().putString("showPrivacyPolicy", "ok");
        TabActivity home = Robolectric.buildActivity(TabActivity.class).setup().get();
        List<View> pages = bannerPages(home);
        Intent link = null;
        for (View page : pages) {
            page.performClick();
            // Drains every intent this page's click started, so the next page starts from an empty
            // queue. A later page whose intent also matches overwrites link, so the last match
            // wins.
            for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
                link = ACTION.equals(started.getAction()) ? started : link;
            }
        }
        assertNotNull("a home banner page links local life", link);
        // Resolution goes through the package manager, so this passes only if the manifest maps
        // the action to LocalLifeActivity, whatever component the intent names.
        assertEquals(LocalLifeActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // Built from the banner's own intent, so any extras the link carries reach the activity.
        LocalLifeActivity life = Robolectric.buildActivity(LocalLifeActivity.class, link).setup().get();
        RecyclerView lists = (RecyclerView) ((ViewGroup) life.findViewById(R.id.local_container)).findViewById(R.id.local_viewpager_container);
        assertNotNull(lists);
        // Labels whose entries are all of type "1" are left out.
        assertTrue("labelled lists shown", waitFor(() -> labels(lists).contains("美食") && labels(lists).contains("展馆")));
        // Checked only after the wait succeeded; before loading, both lists are empty and this
        // would pass for the wrong reason.
        assertFalse(labels(lists).contains("景点"));
        // The banner: the type "1" recommendation left out, two pages.
        List<View> banner = new ArrayList<>();
        // The list is cleared on each poll because collect appends; without that the count would
        // grow across polls and reach two early.
        assertTrue("recommendation banner shown", waitFor(() -> {
            banner.clear();
            collect(life.findViewById(R.id.local_banner_rec), R.id.home_banner_image, banner);
            return banner.size() >= 2;
        }));

        // Row lookup relies on labels' order matching child order. For example, if "美食" is the
        // second label collected, child 1 is used.
        View food = lists.getChildAt(labels(lists).indexOf("美食"));
        GridView grid = food.findViewById(R.id.local_list_gridview);
        // The row shows four entries; "all" holds the rest.
        assertEquals(4, grid.getAdapter().getCount());
        // A picture (type 3) opens the picture viewer on its panorama picture.
        grid.performItemClick(null, 1, 1);
        // getNextStartedActivity pops from the application's queue, so the intent is read right
        // after each click; the banner loop above left the queue empty.
        Intent pic = shadowOf(app).getNextStartedActivity();
        assertEquals(PicActivity.class.getName(), pic.getComponent().getClassName());
        PicActivity viewer = Robolectric.buildActivity(PicActivity.class, pic).setup().get();
        assertEquals("早茶点心", ((TextView) viewer.findViewById(R.id.local_pic_name)).getText().toString());
        ImageView picture = viewer.findViewById(R.id.local_pic);
        // The picture arrives asynchronously, so the check polls until the view is shown and holds
        // a drawable.
        assertTrue("picture loaded", waitFor(() -> picture.isShown() && picture.getDrawable() != null));
        // A video (type 2) plays in the local-life player.
        grid.performItemClick(null, 0, 0);
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(LocalLifePlayerActivity.class.getName(), video.getComponent().getClassName());
        LocalLifePlayerActivity player = Robolectric.buildActivity(LocalLifePlayerActivity.class, video).setup().get();
        VideoView videoView = find(player.getWindow().getDecorView(), VideoView.class);
        // Only the suffix is compared, so the check holds whatever scheme and host come before the
        // path.
        assertTrue(shadowOf(videoView).getVideoURIString().endsWith("/media/local/food.m3u8"));
        // More than four entries: "all" opens the label's own grid.
        View all = food.findViewById(R.id.local_all);
        // Must be visible: this label has more entries than the four its row shows.
        assertTrue(all.isShown());
        all.performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        LocalLifeMoreActivity label = Robolectric.buildActivity(LocalLifeMoreActivity.class, more).setup().get();
        assertEquals("美食", ((TextView) label.findViewById(R.id.local_more_labname)).getText().toString());
        // Five entries here against four in the row, so exactly one entry was left for "all".
        assertEquals(5, ((GridView) label.findViewById(R.id.local_more_girdview)).getAdapter().getCount());
    }
}
