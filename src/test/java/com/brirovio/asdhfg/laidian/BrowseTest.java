/*
 * Drives the launcher through Robolectric the way a user would: it switches bottom tabs, taps
 * categories and thumbnails, and checks which screen each tap starts and with which extras. Each
 * test gets a newly set-up launcher from the instance fields. The helpers read the one tab
 * fragment that is not hidden. Tab switches are followed by idle() so queued fragment work runs
 * before the asserts. Taps that start a screen go through open(), which checks the started class
 * and builds that screen. The last test follows which pager video plays as pages are selected,
 * EventBus events arrive and the activity is paused and resumed.
 */
package com.brirovio.asdhfg.laidian;

import static com.brirovio.asdhfg.laidian.Flows.idle;
import static com.brirovio.asdhfg.laidian.Flows.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brirovio.app.laidian.adapter.WallpaperAdapter;
import com.brirovio.asdhfg.laidian.activity.CollectShowActivity;
import com.brirovio.asdhfg.laidian.activity.LauncherActivity;
import com.brirovio.asdhfg.laidian.activity.SettingActivity;
import com.brirovio.asdhfg.laidian.activity.ShowActivity;
import com.brirovio.asdhfg.laidian.entity.OpMain1VideoEvent;
import com.brirovio.asdhfg.laidian.view.CustomVideoView;
import com.music.dkat.cailing.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * JUnit creates a new instance for every test method, so each test starts on its own fully
     * set-up launcher.
     */
    private final ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
    private final LauncherActivity launcher = controller.get();

    /**
     * Returns the view of the first fragment that is not hidden, so it relies on the visible tab
     * coming first among the unhidden ones; it fails the test if every fragment is hidden.
     */
    private View shownTab() {
        for (androidx.fragment.app.Fragment tab : launcher.getSupportFragmentManager().getFragments()) {
            if (!tab.isHidden()) {
                return tab.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    private String title() {
        // The top bar title is how the tests tell which tab is in front.
        return ((QMUITopBarLayout) shownTab().findViewById(R.id.topbar)).getTitleView().getText().toString();
    }

    @Test
    public void tabsSwitchAndSettingsIconOpensSettings() {
        assertEquals("动态壁纸", title());
        // After the click, idle() lets the tab change complete before the title is read again.
        launcher.findViewById(R.id.rb_launcher_tab2).performClick();
        idle();
        assertEquals("静态壁纸", title());
        // The right image in the second tab's top bar must start SettingActivity; open() asserts
        // the started class.
        shownTab().findViewById(R.id.top_bar_right_image).performClick();
        open(launcher, SettingActivity.class);
        launcher.findViewById(R.id.rb_launcher_tab3).performClick();
        idle();
        assertTrue(shownTab().findViewById(R.id.qvp_main2) != null);
    }

    @Test
    public void wallpaperTabsKeepTheirListsWhenRecreated() {
        launcher.findViewById(R.id.rb_launcher_tab3).performClick();
        idle();
        // After recreate() the fragment at index 2 is taken as the third tab. The idle() that
        // follows lets its restored child fragments attach before their list is read.
        androidx.fragment.app.Fragment main = controller.recreate().get().getSupportFragmentManager().getFragments().get(2);
        idle();
        RecyclerView list = main.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_main2_tab);
        // The first child's list must still show its first item's title after recreation.
        assertEquals("热门壁纸", ((WallpaperAdapter) list.getAdapter()).getItem(0).getTitle());
    }

    @Test
    public void categoryTapOpensItsPages() {
        launcher.findViewById(R.id.rb_launcher_tab2).performClick();
        idle();
        // The category tap must start ShowActivity with three pages and the clickType extra shown
        // in the assert.
        shownTab().findViewById(R.id.rexue).performClick();
        ShowActivity show = open(launcher, ShowActivity.class);
        ViewPager pager = show.findViewById(R.id.vvp_main1);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("rexue2", show.getIntent().getStringExtra("clickType"));
    }

    @Test
    public void thumbnailTapOpensPagerAtItsIndex() {
        launcher.findViewById(R.id.rb_launcher_tab3).performClick();
        idle();
        RecyclerView list = shownTab().findViewById(R.id.recycler_main2_tab);
        // Robolectric does not lay out a RecyclerView by itself; without this measure and layout
        // at 320 by 2000, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        // Tapping this image in row 1 must pass five paths to the pager and open it on index 3.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.qiv2_item4).performClick();
        CollectShowActivity pager = open(launcher, CollectShowActivity.class);
        ArrayList<String> data = pager.getIntent().getStringArrayListExtra("data");
        assertEquals(5, data.size());
        assertTrue(data.get(0).contains("wallpaper2_"));
        assertEquals(3, ((ViewPager) pager.findViewById(R.id.vvp_show)).getCurrentItem());
    }

    /**
     * Pager children are not kept in page order, so each page is matched by its video path: page 0
     * matches a path ending in "hot1_1.mp4". Only pages the pager has instantiated can be found.
     */
    private CustomVideoView video(ViewPager pager, int page) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            CustomVideoView video = pager.getChildAt(i).findViewById(R.id.video_view);
            if (shadowOf(video).getVideoPath().endsWith("hot1_" + (page + 1) + ".mp4")) {
                return video;
            }
        }
        throw new AssertionError("no page " + page);
    }

    @Test
    public void selectingAPagePausesTheOthersAndStartsIt() {
        shownTab().findViewById(R.id.hot).performClick();
        // The controller is kept so the activity can be paused and resumed at the end of the test.
        ActivityController<ShowActivity> show = Robolectric.buildActivity(ShowActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        ViewPager pager = show.get().findViewById(R.id.vvp_main1);
        // Firing the prepared callback directly stands for the player finishing preparation; page
        // 0 is current, so it starts.
        shadowOf(video(pager, 0)).getOnPreparedListener().onPrepared(null);
        assertTrue(video(pager, 0).isPlaying());
        // page 1 is prepared off screen: swiped to, then resumed, it plays without its cover
        shadowOf(video(pager, 1)).getOnPreparedListener().onPrepared(null);
        assertFalse(video(pager, 1).isPlaying());

        // Selecting without smooth scrolling takes effect at once: the old page pauses and shows
        // its play button, and the newly selected page plays.
        pager.setCurrentItem(1, false);
        assertFalse(video(pager, 0).isPlaying());
        ImageView play = ((View) video(pager, 0).getParent()).findViewById(R.id.video_view_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertTrue(video(pager, 1).isPlaying());

        // Event 1 pauses the current video and event 0 resumes it; idle() lets any delivery queued
        // on the main thread run.
        EventBus.getDefault().post(new OpMain1VideoEvent(1));
        idle();
        assertFalse(video(pager, 1).isPlaying());
        EventBus.getDefault().post(new OpMain1VideoEvent(0));
        idle();
        assertTrue(video(pager, 1).isPlaying());
        // After a pause and resume, the current page plays again and its cover image stays gone.
        show.pause().resume();
        assertEquals(View.GONE, ((View) video(pager, 1).getParent()).findViewById(R.id.image_view).getVisibility());
        assertTrue(video(pager, 1).isPlaying());
    }
}
