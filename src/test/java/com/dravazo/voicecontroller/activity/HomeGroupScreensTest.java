/*
 * Checks which screen JumpUtils.onGroupContentClick opens for each kind of home feed item, and
 * that the screen then fills from the local backend. clickFeedItem builds a GroupContentListEntity
 * with a content type, id, channel and name, passes it to JumpUtils with the "home" source and
 * returns the intent that was started. start checks that the intent names the expected activity,
 * then builds that activity from it. Types 1 and 3 lead to AlbumListActivity, 4 to
 * SecondGroupActivity and 5 to BrowserActivity; the picture viewer is started directly with its
 * extras.
 */
package com.dravazo.voicecontroller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravazo.voicecontroller.R;
import com.dravazo.voicecontroller.entity.GroupContentListEntity;
import com.dravazo.voicecontroller.utils.JumpUtils;
import com.dravazo.voicecontroller.stub.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens a home feed item opens (through JumpUtils.onGroupContentClick): second-level group, album lists, picture, web page. */
@RunWith(RobolectricTestRunner.class)
public class HomeGroupScreensTest {

    /**
     * The application passed to JumpUtils as the context; its shadow queues the activities started
     * from it.
     */
    private Application app;

    @Before
    public void setUp() {
        new HomeContentTest().setUp();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Both the name and the main title get the same value, so the title checks hold whichever
     * field the opened screen reads.
     */
    private Intent clickFeedItem(int type, String id, int channelId, String name) {
        GroupContentListEntity item = new GroupContentListEntity();
        item.setGroupContentType(type);
        item.setGroupContentId(id);
        item.setGroupContentChannelId(channelId);
        item.setGroupContentName(name);
        item.setGroupMainTitle(name);
        JumpUtils.onGroupContentClick(app, item, "home", 0);
        // Takes the oldest queued start, which is this click's intent as long as nothing else
        // started an activity in this test before.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails before building anything if the click led to a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void secondGroupShowsItsGroupBlocks() throws Exception {
        // Type 4 opens SecondGroupActivity, whose title is the item's name.
        SecondGroupActivity activity = start(SecondGroupActivity.class, clickFeedItem(4, "2", 0, "更多影视"));
        RecyclerView list = activity.findViewById(R.id.second_group_rv);
        assertTrue("group blocks", HomeContentTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        assertEquals("更多影视", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void hotWordOpensAlbumGrid() throws Exception {
        // Type 1 with channel 1 opens the album grid titled with the item's name.
        AlbumListActivity activity = start(AlbumListActivity.class, clickFeedItem(1, "11", 1, "热门电影"));
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertTrue("albums", HomeContentTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        assertEquals("热门电影", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void subjectOpensAlbumGrid() throws Exception {
        AlbumListActivity activity = start(AlbumListActivity.class, clickFeedItem(3, "21", 0, "周末全家看"));
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // the subject's header, then its albums
        assertTrue("albums", HomeContentTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
    }

    @Test
    public void subjectGridShowsItsLastAlbumAfterTheHeader() throws Exception {
        AlbumListActivity activity = start(AlbumListActivity.class, clickFeedItem(3, "21", 0, "周末全家看"));
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // More than one item is needed because the subject's header alone already counts as one.
        assertTrue("albums", HomeContentTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
        // the header, then 森林小队, 周末厨房 and 山城往事
        assertEquals(4, list.getAdapter().getItemCount());
        // The last row may be off screen, so the list is scrolled and the holder awaited before
        // its text is read.
        list.scrollToPosition(3);
        assertTrue(HomeContentTest.waitFor(() -> list.findViewHolderForAdapterPosition(3) != null));
        TextView name = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_album_name);
        assertEquals("山城往事", name.getText().toString());
    }

    @Test
    public void pictureViewerLoadsTheImage() throws Exception {
        Intent intent = new Intent(app, PicActivity.class);
        // The image comes from the backend and loads asynchronously, so the drawable is polled.
        intent.putExtra("picLargeUrl", BackendServer.getBaseUrl() + "/img/group/1_1.jpg");
        intent.putExtra("picName", "图片");
        PicActivity activity = start(PicActivity.class, intent);
        ImageView image = activity.findViewById(R.id.local_pic);
        assertTrue("image shown", HomeContentTest.waitFor(() -> image.getDrawable() != null));
        // A hidden error view confirms the load succeeded.
        assertEquals(View.GONE, activity.findViewById(R.id.net_error).getVisibility());
    }

    @Test
    public void webLinkOpensBrowserPage() throws Exception {
        GroupContentListEntity item = new GroupContentListEntity();
        item.setGroupContentType(5);
        item.setGroupContentName("帮助");
        item.setGroupContentUrlAddress(BackendServer.getBaseUrl() + "/service.html");
        JumpUtils.onGroupContentClick(app, item, "home", 0);
        BrowserActivity activity = start(BrowserActivity.class, shadowOf(app).getNextStartedActivity());
        // The WebView is looked for among the children of the webview container.
        WebView web = find((ViewGroup) activity.findViewById(R.id.webview));
        assertNotNull(web);
        assertEquals(BackendServer.getBaseUrl() + "/service.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Looks only at direct children, not deeper; returns null when none is a WebView.
     */
    private static WebView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) {
                return (WebView) child;
            }
        }
        return null;
    }
}
