/*
 * Exercises the action buttons on CollectShowActivity pages and then ShowPreviewActivity itself.
 * The buttons are favourite, download, share, set as call show and preview. A MockWebServer
 * answers each request path from the files map, so a test chooses which URLs succeed, and any
 * other path gets a 404. pager() builds the activity from the given paths and keeps its controller
 * for pause and resume. tap() clicks a button inside the pager and idles. The effects checked are
 * LitePal rows, the "myShow" preferences, shown dialogs, started intents and video state.
 */
package com.brirovio.asdhfg.laidian;

import static com.brirovio.asdhfg.laidian.Flows.await;
import static com.brirovio.asdhfg.laidian.Flows.idle;
import static com.brirovio.asdhfg.laidian.Flows.shows;
import static com.brirovio.asdhfg.laidian.Flows.supportCallShow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brirovio.asdhfg.laidian.activity.CollectShowActivity;
import com.brirovio.asdhfg.laidian.activity.ShowPreviewActivity;
import com.brirovio.asdhfg.laidian.entity.CollectionModel;
import com.music.dkat.cailing.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class PagerActionsTest {
    /**
     * Each test gets its own server, and stop() shuts it down after the test.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher reads this map on the server's threads while the test thread fills and clears
     * it, hence a concurrent map.
     */
    private final Map<String, MockResponse> files = new ConcurrentHashMap<>();

    {
        // Glide fetches covers from the same host, so each path gets its own answer.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any path not put in the map gets a 404. After files.clear() this is what makes a
                // download fail.
                return files.getOrDefault(request.getPath(), new MockResponse().setResponseCode(404));
            }
        });
    }
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The controller is kept so the share test can pause and resume the same activity.
     */
    private ActivityController<CollectShowActivity> controller;

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private CollectShowActivity pager(String... paths) {
        Intent intent = new Intent(app, CollectShowActivity.class)
                .putExtra("data", new ArrayList<>(Arrays.asList(paths)));
        controller = Robolectric.buildActivity(CollectShowActivity.class, intent).setup();
        CollectShowActivity activity = controller.get();
        idle();
        return activity;
    }

    private void tap(CollectShowActivity pager, int button) {
        // Looks up the button inside the pager, taking the first match in view order.
        pager.findViewById(R.id.vvp_show).findViewById(button).performClick();
        idle();
    }

    private int collectIcon(View page) {
        // The icon is the top compound drawable, index 1, compared by the resource it was created
        // from.
        return shadowOf(((TextView) page.findViewById(R.id.qtv_collection)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void favouriteTogglesTheRowAndIcon() {
        CollectShowActivity pager = pager("http://localhost/m/a.jpg");
        View page = pager.findViewById(R.id.vvp_show);
        assertEquals(R.mipmap.collect_icon, collectIcon(page));
        tap(pager, R.id.qtv_collection);
        // The first tap stores a row with the page's path and switches the icon. The second tap
        // deletes the row and restores the icon.
        assertEquals("http://localhost/m/a.jpg", LitePal.findAll(CollectionModel.class).get(0).getPath());
        assertEquals(R.mipmap.collect_ture_icon, collectIcon(page));
        tap(pager, R.id.qtv_collection);
        assertTrue(LitePal.findAll(CollectionModel.class).isEmpty());
        assertEquals(R.mipmap.collect_icon, collectIcon(page));
    }

    @Test
    public void downloadSavesOnceAndReportsFailure() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The body "video" is five bytes, which is the length checked after the download.
        files.put("/m/ring.mp4", new MockResponse().setBody("video"));
        CollectShowActivity pager = pager(server.url("/m/ring.mp4").toString());
        // The file name is taken from the URL's last path segment and the file is saved in the
        // app's download directory.
        File file = new File(App.getContext().getDownloadDir(), "ring.mp4");
        tap(pager, R.id.qtv_download);
        await(() -> shows("下载成功~"));
        assertEquals(5, file.length());
        // The saved file must also be handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        // While the file exists, a second tap shows the already-downloaded dialog instead of
        // downloading again.
        tap(pager, R.id.qtv_download);
        assertTrue(shows("已下载！"));

        // With the file deleted and the map cleared, the server answers 404. The failure dialog
        // must show and no file may be left behind.
        file.delete();
        files.clear();
        tap(pager, R.id.qtv_download);
        await(() -> shows("下载失败！"));
        assertFalse(file.exists());
    }

    @Test
    public void shareOpensTheShareSheetAndSkipsOnlyTheNextReplay() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        files.put("/m/pic.jpg", new MockResponse().setBody("image"));
        CollectShowActivity pager = pager(server.url("/m/pic.jpg").toString(), "http://localhost/m/clip.mp4");
        tap(pager, R.id.qtv_share);
        // Sharing first downloads the image in the background, so the test waits for the chooser
        // to start. The wrapped send intent must carry a content URI whose path ends in
        // /download/pic.jpg.
        await(() -> shadowOf(pager).peekNextStartedActivity() != null);
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith("/download/pic.jpg"));

        // Back from the share sheet the page a user paused stays paused, but only that once.
        ViewPager pages = pager.findViewById(R.id.vvp_show);
        // The second page holds the video. Once it is prepared, clicking it pauses it. The first
        // pause and resume keep it paused and the next one plays it again.
        pages.setCurrentItem(1, false);
        android.widget.VideoView video = pages.getChildAt(1).findViewById(R.id.video_view);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        video.performClick();
        controller.pause().resume();
        assertFalse(video.isPlaying());
        controller.pause().resume();
        assertTrue(video.isPlaying());
    }

    private String storedShow() {
        // A null default tells "never set" apart from any stored path.
        return app.getSharedPreferences("myShow", Context.MODE_PRIVATE).getString("showPath", null);
    }

    @Test
    public void setAsCallShowFollowsTheDialerRole() {
        CollectShowActivity pager = pager("http://localhost/m/a.jpg");
        // The show is set only in the last of three states. With no dialer role available the
        // unsupported message shows. With the role available but not held, the app requests it and
        // stores nothing. Once the role is held, the path is stored and success is shown.
        tap(pager, R.id.qtv_set_show);
        assertTrue(shows("手机不支持修改！无法设置"));

        RoleManager roles = supportCallShow();
        tap(pager, R.id.qtv_set_show);
        assertNull(storedShow());
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, shadowOf(pager).getNextStartedActivityForResult().intent.getAction());

        shadowOf(roles).addHeldRole(RoleManager.ROLE_DIALER);
        tap(pager, R.id.qtv_set_show);
        assertEquals("http://localhost/m/a.jpg", storedShow());
        assertTrue(shows("设置成功"));
    }

    @Test
    public void previewShowsTheCoverUntilTheVideoPlays() {
        CollectShowActivity pager = pager("http://localhost/m/ring.mp4");
        tap(pager, R.id.qtv_preview);
        // The preview is built from the intent that the preview button started.
        ActivityController<ShowPreviewActivity> controller = Robolectric.buildActivity(ShowPreviewActivity.class,
                shadowOf(pager).getNextStartedActivity()).setup();
        ShowPreviewActivity preview = controller.get();
        View cover = preview.findViewById(R.id.image_view);
        android.widget.VideoView video = preview.findViewById(R.id.video_view);
        assertEquals("http://localhost/m/ring.mp4", shadowOf(video).getVideoPath());
        assertEquals(View.VISIBLE, cover.getVisibility());
        // The cover shows until the prepared callback fires; after that it hides and the video
        // plays.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, cover.getVisibility());
        assertTrue(video.isPlaying());
        // Playback keeps going after completion, so the video loops.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isPlaying());
        // Pausing the preview stops the video and shows the cover again.
        controller.pause();
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertFalse(video.isPlaying());
        preview.findViewById(R.id.back).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void previewOfAnImageAndOfNothing() {
        // For a .jpg path no video path is set. A preview built with no intent extra finishes at
        // once.
        Intent intent = new Intent(app, ShowPreviewActivity.class).putExtra("paramsPath", "http://localhost/m/a.jpg");
        ShowPreviewActivity preview = Robolectric.buildActivity(ShowPreviewActivity.class, intent).setup().get();
        assertNull(shadowOf((android.widget.VideoView) preview.findViewById(R.id.video_view)).getVideoPath());
        preview.findViewById(R.id.left_back).performClick();
        assertTrue(preview.isFinishing());
        assertTrue(Robolectric.buildActivity(ShowPreviewActivity.class).setup().get().isFinishing());
    }
}
