/*
 * Lists the sticker drawables from WallpaperHelper, each row showing its resource id as an image;
 * no selection is kept.
 */
package com.brirovio.app.laidian.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.music.dkat.cailing.R;
import com.brirovio.app.laidian.data.WallpaperHelper;

public class StickerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public StickerAdapter() {
        super(R.layout.item_sticker, WallpaperHelper.getStickerIds());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer num) {
        // num is a drawable resource id and is set directly on the image view.
        baseViewHolder.setImageResource(R.id.iv_item, num.intValue());
    }
}
