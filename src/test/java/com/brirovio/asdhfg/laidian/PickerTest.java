/*
 * Tests PickerMediaActivity as a caller launches it: its grid of device media, its selection
 * limits and the result handed back. Caller starts the picker from onCreate using limits held in
 * static fields, which open() sets before building it. Media answers queries under the "media"
 * authority with three rows. open() registers the provider, grants storage access if asked, builds
 * the caller, takes its for-result intent, builds the picker from it and, when access is granted,
 * waits for the grid to load all three rows. Results go back by passing the picker's result intent
 * to the caller's receiveResult.
 */
package com.brirovio.asdhfg.laidian;

import static com.brirovio.asdhfg.laidian.Flows.await;
import static com.brirovio.asdhfg.laidian.Flows.find;
import static com.brirovio.asdhfg.laidian.Flows.idle;
import static com.brirovio.asdhfg.laidian.Flows.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.app.laidian.adapter.MediaAdapter;
import com.brirovio.asdhfg.laidian.activity.PickerMediaActivity;
import com.brirovio.asdhfg.laidian.entity.MediaModel;
import com.brirovio.asdhfg.laidian.view.PickerMediaListener;
import com.music.dkat.cailing.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private Caller caller;
    private PickerMediaActivity picker;
    private RecyclerView grid;

    /** Opens the picker as its callers do, early in onCreate. */
    public static class Caller extends ComponentActivity implements PickerMediaListener {
        /**
         * These are static because Robolectric creates the activity itself, so they must be set
         * before it is built. They outlive a test, which is why open() sets all three every time.
         */
        static int type;
        static int min;
        static int max;
        ArrayList<MediaModel> picked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A max of 1 uses the single-pick launch; any other max passes both min and max.
            if (max == 1) {
                PickerMediaActivity.Launcher.startSingle(this, type, this);
            } else {
                PickerMediaActivity.Launcher.start(this, type, min, max, this);
            }
        }

        @Override
        public void onPickerResult(ArrayList<MediaModel> list) {
            // picked stays null unless the picker reports a result, as the cancel check relies on.
            picked = list;
        }
    }

    /** The device's media: three images, or three videos of 65, 130 and 195 seconds. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 1; i <= 3; i++) {
                // A one-column projection gets image paths; otherwise each row is a video path and
                // a duration of 65000 ms times i, giving 65000, 130000 and 195000.
                cursor.addRow(projection.length == 1 ? new Object[]{"/sd/p" + i + ".jpg"} : new Object[]{"/sd/v" + i + ".mp4", 65000L * i});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ShadowActivity.IntentForResult open(int type, int min, int max, boolean granted) throws Exception {
        // "media" is the MediaStore authority, so the picker's media queries reach this provider.
        Robolectric.setupContentProvider(Media.class, "media");
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        }
        Caller.type = type;
        Caller.min = min;
        Caller.max = max;
        caller = Robolectric.buildActivity(Caller.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(PickerMediaActivity.class, request.intent).setup().get();
        grid = picker.findViewById(R.id.recycler_picker_media);
        if (granted) {
            // Media loads off the main thread, so the test waits until the grid reports three
            // items.
            await(() -> grid.getAdapter().getItemCount() == 3);
        }
        return request;
    }

    private void tap(int position) {
        grid.measure(0, 0);
        // Without this layout pass the grid has no view holders to click.
        grid.layout(0, 0, 320, 400);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void confirm() {
        picker.findViewById(R.id.top_bar_right_text).performClick();
        idle();
    }

    @Test
    public void twoImagesArePickedAndHandedToTheCaller() throws Exception {
        // Type 1 asks for images with a limit of 1 to 2. Picking rows 0 and 2 must return p1 and
        // p3 to the caller, in tap order.
        ShadowActivity.IntentForResult request = open(1, 1, 2, true);
        assertEquals("选择图片", ((QMUITopBarLayout) picker.findViewById(R.id.top_bar)).getTitleView().getText().toString());
        tap(0);
        tap(2);
        confirm();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(caller).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        assertEquals("/sd/p1.jpg", caller.picked.get(0).getPath());
        assertEquals("/sd/p3.jpg", caller.picked.get(1).getPath());
    }

    @Test
    public void limitsAreTold() throws Exception {
        // With min and max both 2: confirming with nothing picked asks for images, confirming with
        // one picked asks for at least two, and a third pick is refused with the maximum message,
        // leaving two selected.
        ShadowActivity.IntentForResult request = open(1, 2, 2, true);
        confirm();
        assertTrue(shows("请选择图片"));
        tap(0);
        confirm();
        assertTrue(shows("最少2张图片"));
        tap(1);
        tap(2);
        assertTrue(shows("最多2张图片"));
        assertEquals(2, ((MediaAdapter) grid.getAdapter()).getSelectedItems().size());

        // A cancelled result must not reach the listener.
        shadowOf(caller).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(caller.picked);
    }

    @Test
    public void singlePickSwapsAndVideosShowTheirDuration() throws Exception {
        open(2, 1, 1, true);
        // The first video lasts 65000 ms, which the grid shows as 01:05, one minute and five
        // seconds.
        assertEquals("01:05", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item)).getText());
        tap(0);
        // In single-pick mode, tapping row 1 after row 0 replaces the selection instead of adding
        // to it.
        tap(1);
        ArrayList<MediaModel> selected = ((MediaAdapter) grid.getAdapter()).getSelectedItems();
        assertEquals(1, selected.size());
        assertEquals("/sd/v2.mp4", selected.get(0).getPath());
    }

    @Test
    public void deniedPermissionOffersToGrantIt() throws Exception {
        open(1, 1, 2, false);
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED. After the denial, the empty view offers a button
        // that opens the app's details in system settings.
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        idle();
        find(picker.findViewById(R.id.empty_view), "去授权").performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(picker).getNextStartedActivity().getAction());
    }
}
