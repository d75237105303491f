/*
 * Shows each wallpaper group as a title and five thumbnails taken from the first five paths of its
 * data list. Whether a group is video is judged by its first path alone. Video paths are turned
 * into gif thumbnail paths before Glide loads them into the five image views.
 */
package com.brirovio.app.laidian.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.music.dkat.cailing.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.brirovio.asdhfg.laidian.entity.WallpaperModel;

import java.util.List;

public class WallpaperAdapter extends BaseQuickAdapter<WallpaperModel, BaseViewHolder> {
    public WallpaperAdapter(List<WallpaperModel> list) {
        super(R.layout.item_main2_tab_item, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WallpaperModel wallpaperModel) {
        baseViewHolder.setText(R.id.tv_item, wallpaperModel.getTitle());
        QMUIRadiusImageView2 imageView1 = baseViewHolder.getView(R.id.qiv2_item1);
        QMUIRadiusImageView2 imageView2 = baseViewHolder.getView(R.id.qiv2_item2);
        QMUIRadiusImageView2 imageView3 = baseViewHolder.getView(R.id.qiv2_item3);
        QMUIRadiusImageView2 imageView4 = baseViewHolder.getView(R.id.qiv2_item4);
        QMUIRadiusImageView2 imageView5 = baseViewHolder.getView(R.id.qiv2_item5);
        // video entries are previewed through their small gif thumbnails
        if (wallpaperModel.getData().get(0).endsWith(".mp4")) {
            // For example "a/b.mp4" loads "a/b_small.gif"; replace swaps every ".mp4" in the path.
            Glide.with(getContext()).load(wallpaperModel.getData().get(0).replace(".mp4", "_small.gif")).into(imageView1);
            Glide.with(getContext()).load(wallpaperModel.getData().get(1).replace(".mp4", "_small.gif")).into(imageView2);
            Glide.with(getContext()).load(wallpaperModel.getData().get(2).replace(".mp4", "_small.gif")).into(imageView3);
            Glide.with(getContext()).load(wallpaperModel.getData().get(3).replace(".mp4", "_small.gif")).into(imageView4);
            Glide.with(getContext()).load(wallpaperModel.getData().get(4).replace(".mp4", "_small.gif")).into(imageView5);
            return;
        }
        // Image groups load their paths unchanged into the same five views.
        Glide.with(getContext()).load(wallpaperModel.getData().get(0)).into(imageView1);
        Glide.with(getContext()).load(wallpaperModel.getData().get(1)).into(imageView2);
        Glide.with(getContext()).load(wallpaperModel.getData().get(2)).into(imageView3);
        Glide.with(getContext()).load(wallpaperModel.getData().get(3)).into(imageView4);
        Glide.with(getContext()).load(wallpaperModel.getData().get(4)).into(imageView5);
    }
}
