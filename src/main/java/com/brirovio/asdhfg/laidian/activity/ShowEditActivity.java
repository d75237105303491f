/*
 * Loads a show's picture into a preview and fills four horizontal rows: texts, fonts, colours and
 * stickers. A pick from a row changes the overlay text or the sticker in the preview. apply draws
 * the preview into a bitmap, writes it to the download dir and hands that path to WallpaperHelper.
 */
package com.brirovio.asdhfg.laidian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.app.laidian.adapter.BaseSingleSelectAdapter;
import com.brirovio.app.laidian.adapter.ColorAdapter;
import com.brirovio.app.laidian.adapter.StickerAdapter;
import com.brirovio.app.laidian.adapter.TextStyleAdapter;
import com.brirovio.app.laidian.data.WallpaperHelper;
import com.brirovio.asdhfg.laidian.App;
import com.brirovio.asdhfg.laidian.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.music.dkat.cailing.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Puts a text, its font and colour, and a sticker over a show's picture; apply saves the result
 * as a JPEG and sets it as the call show.
 */
public class ShowEditActivity extends BaseActivity {
    private QMUITopBarLayout topBar;
    private View preview;
    private TextView overlayText;

    /**
     * Both extras are read back in initViews under the same keys.
     */
    public static void start(Context context, String path, int type) {
        Intent intent = new Intent(context, ShowEditActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_edit;
    }

    @Override
    protected void initViews() {
        String path = getIntent().getStringExtra("path");
        topBar = findViewById(R.id.topbar);
        topBar.setTitle("编辑来电秀");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // The right text button is the only trigger for apply.
        topBar.addRightTextButton("应用", R.id.top_bar_right_text).setOnClickListener(v -> apply());
        preview = findViewById(R.id.edit_preview);
        overlayText = findViewById(R.id.edit_text);
        ImageView sticker = findViewById(R.id.edit_sticker);
        // The preview loads the picture path with ".mp4" replaced by ".jpg", so "a.mp4" loads
        // "a.jpg" and a ".jpg" path stays unchanged.
        Glide.with(this).load(path.replace(".mp4", ".jpg")).into((ImageView) findViewById(R.id.edit_image));

        TextStyleAdapter texts = new TextStyleAdapter(Arrays.asList("来电啦", "接听好运", "你好呀", "想你了", "快接电话"));
        bind(R.id.recycler_edit_text, texts, position -> overlayText.setText(texts.getItem(position)));
        // The first entry is empty and stands for the default typeface, which is why position 0
        // skips createFromAsset below.
        TextStyleAdapter fonts = new TextStyleAdapter(Arrays.asList("", "fonts/DejaVuSans-Bold.ttf", "fonts/DejaVuSerif.ttf"), 1);
        // Position 1 loads "fonts/DejaVuSans-Bold.ttf" from assets, and each pick creates a new
        // Typeface.
        bind(R.id.recycler_edit_font, fonts, position -> overlayText.setTypeface(position == 0
                ? Typeface.DEFAULT : Typeface.createFromAsset(getAssets(), fonts.getItem(position))));
        ColorAdapter colors = new ColorAdapter();
        // Colour items are used directly as colour ints for setTextColor.
        bind(R.id.recycler_edit_color, colors, position -> overlayText.setTextColor(colors.getItem(position)));
        StickerAdapter stickers = new StickerAdapter();
        // Sticker items are drawable resource ids.
        bind(R.id.recycler_edit_sticker, stickers, position -> sticker.setImageResource(stickers.getItem(position)));
    }

    private interface OnPick {
        void onPick(int position);
    }

    /**
     * A single-select row only acts when the selection moves; the sticker row acts on every tap.
     */
    private void bind(int recyclerId, BaseQuickAdapter<?, ?> adapter, OnPick onPick) {
        // Each row is a horizontal list, and its click listener is routed through onPick.
        RecyclerView recyclerView = findViewById(recyclerId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // selectPosition returns false when the tapped position is already selected, so a
            // repeated tap does nothing. Adapters that are not BaseSingleSelectAdapter skip the
            // check.
            if (!(adapter instanceof BaseSingleSelectAdapter)
                    || ((BaseSingleSelectAdapter<?, ?>) adapter).selectPosition(position)) {
                onPick.onPick(position);
            }
        });
    }

    private void apply() {
        // The bitmap takes the preview's current size, so apply expects the preview to be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the preview view also draws its children, so the overlay text and the sticker
        // land in the image.
        preview.draw(new Canvas(bitmap));
        // The time in milliseconds keeps each saved file name distinct.
        File file = new File(App.getContext().getDownloadDir(), "show_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The JPEG is written at quality 90 and closed by the try block before its path is
            // used.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            showErrorTip(topBar, "保存失败！");
            // On a write error it returns here, so nothing is applied.
            return;
        }
        WallpaperHelper.applyWallpaper(this, file.getPath(), () -> showTip(topBar, "设置成功"));
    }
}
