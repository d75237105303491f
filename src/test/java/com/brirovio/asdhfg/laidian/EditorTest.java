/*
 * Checks the editor reached from the pager's edit button. Picking a text, font, colour or sticker
 * row changes the preview and marks that row, and confirming saves an image that becomes the call
 * show. editor() opens a one-page pager, taps edit and opens the editor through open(). row()
 * forces a layout so view holders exist, and pick() taps a row and then idles. border() reads a
 * colour swatch's border state by reflection from its layout helper. The second test checks
 * TextStyleAdapter's selection results and a font that loads late onto a holder that has since
 * been rebound.
 */
package com.brirovio.asdhfg.laidian;

import static com.brirovio.asdhfg.laidian.Flows.await;
import static com.brirovio.asdhfg.laidian.Flows.idle;
import static com.brirovio.asdhfg.laidian.Flows.open;
import static com.brirovio.asdhfg.laidian.Flows.shows;
import static com.brirovio.asdhfg.laidian.Flows.supportCallShow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.app.laidian.adapter.TextStyleAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirovio.app.laidian.data.WallpaperHelper;
import com.brirovio.asdhfg.laidian.activity.CollectShowActivity;
import com.brirovio.asdhfg.laidian.activity.ShowEditActivity;
import com.music.dkat.cailing.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * The tests also use this context to read the "myShow" preferences written on confirm.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private ShowEditActivity editor(String path) {
        // The data extra is an ArrayList of strings; with one path the pager has a single page at
        // index 0.
        Intent intent = new Intent(app, CollectShowActivity.class).putExtra("data", new ArrayList<>(Collections.singletonList(path)));
        CollectShowActivity pager = Robolectric.buildActivity(CollectShowActivity.class, intent).setup().get();
        pager.findViewById(R.id.qtv_edit).performClick();
        return open(pager, ShowEditActivity.class);
    }

    private View row(ShowEditActivity editor, int list, int position) {
        RecyclerView recycler = editor.findViewById(list);
        recycler.measure(0, 0);
        // Without a layout pass, findViewHolderForAdapterPosition returns null. The 2000 by 100
        // size gives view holders to the rows at the positions tested.
        recycler.layout(0, 0, 2000, 100);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private void pick(ShowEditActivity editor, int list, int position) {
        row(editor, list, position).performClick();
        idle();
    }

    /**
     * getDeclaredField looks only in the exact class, so a field named here must be declared on
     * the swatch's own class or on the helper's declared type. Otherwise NoSuchFieldException
     * fails the test.
     */
    private int border(View swatch, String field) throws Exception {
        Field helper = swatch.getClass().getDeclaredField("mLayoutHelper");
        helper.setAccessible(true);
        Field value = helper.getType().getDeclaredField(field);
        value.setAccessible(true);
        return value.getInt(helper.get(swatch));
    }

    @Test
    public void editedShowIsAppliedAsTheCallShow() throws Exception {
        // Grants the permissions and offers the dialer role. Marking the role as held then lets
        // confirm set the show directly.
        RoleManager roles = supportCallShow();
        shadowOf(roles).addHeldRole(RoleManager.ROLE_DIALER);
        ShowEditActivity editor = editor("http://localhost/m/ring.mp4");
        // An editor opened from an .mp4 path receives type 1.
        assertEquals(1, editor.getIntent().getIntExtra("type", 0));
        TextView text = editor.findViewById(R.id.edit_text);

        // Each pick must change the preview and mark only the picked row. Text row 2 sets the text
        // shown, font row 1 replaces the default typeface, colour row 2 applies colour value 2 and
        // gives only that swatch a border width, and sticker row 3 shows ic_sticker04.
        pick(editor, R.id.recycler_edit_text, 2);
        assertEquals("你好呀", text.getText().toString());
        assertTrue(row(editor, R.id.recycler_edit_text, 2).isSelected());
        assertFalse(row(editor, R.id.recycler_edit_text, 0).isSelected());
        pick(editor, R.id.recycler_edit_font, 1);
        assertNotSame(Typeface.DEFAULT, text.getTypeface());
        pick(editor, R.id.recycler_edit_color, 2);
        assertEquals((int) WallpaperHelper.getColorValues().get(2), text.getCurrentTextColor());
        assertTrue(border(row(editor, R.id.recycler_edit_color, 2), "mBorderWidth") > 0);
        assertEquals(0, border(row(editor, R.id.recycler_edit_color, 0), "mBorderWidth"));
        pick(editor, R.id.recycler_edit_sticker, 3);
        ImageView sticker = editor.findViewById(R.id.edit_sticker);
        assertEquals(R.mipmap.ic_sticker04, shadowOf(sticker.getDrawable()).getCreatedFromResId());

        // Confirming must store a non-empty .jpg under the download directory as showPath and show
        // the success dialog.
        editor.findViewById(R.id.top_bar_right_text).performClick();
        idle();
        String show = app.getSharedPreferences("myShow", Context.MODE_PRIVATE).getString("showPath", "");
        assertTrue(show.startsWith(App.getContext().getDownloadDir()) && show.endsWith(".jpg"));
        assertTrue(new File(show).length() > 0);
        assertTrue(shows("设置成功"));
    }

    @Test
    public void selectionRulesAndTheWhiteSwatchBorder() throws Exception {
        TextStyleAdapter adapter = new TextStyleAdapter(Arrays.asList("a", "b"));
        // With two items, position 0 and the past-the-end position 2 both return false, and only
        // position 1 returns true.
        assertFalse(adapter.selectPosition(0));
        assertFalse(adapter.selectPosition(2));
        assertTrue(adapter.selectPosition(1));

        ShowEditActivity editor = editor("http://localhost/m/a.jpg");
        // Swatch 0 starts with a red border, and picking swatch 1 gives it a white border.
        assertEquals(0xFFFF0000, border(row(editor, R.id.recycler_edit_color, 0), "mBorderColor"));
        pick(editor, R.id.recycler_edit_color, 1);
        assertEquals(0xFFFFFFFF, border(row(editor, R.id.recycler_edit_color, 1), "mBorderColor"));

        RecyclerView fonts = editor.findViewById(R.id.recycler_edit_font);
        TextStyleAdapter fontAdapter = (TextStyleAdapter) fonts.getAdapter();
        // Two holders from the font adapter: reused is bound to 1 and then rebound to 0 before its
        // font can arrive, while later stays bound to 1.
        BaseViewHolder reused = fontAdapter.onCreateViewHolder(fonts, 0);
        BaseViewHolder later = fontAdapter.onCreateViewHolder(fonts, 0);
        fontAdapter.onBindViewHolder(reused, 1);
        fontAdapter.onBindViewHolder(reused, 0);
        fontAdapter.onBindViewHolder(later, 1);
        TextView laterText = later.getView(R.id.tv_item);
        Typeface unstyled = laterText.getTypeface();
        // The font is applied off the main thread, so the test waits until later gets it. By then,
        // reused must still have the default typeface, so a late font for position 1 must not land
        // on a holder now showing 0.
        await(() -> laterText.getTypeface() != unstyled);
        assertSame(Typeface.DEFAULT, ((TextView) reused.getView(R.id.tv_item)).getTypeface());
    }
}
