/*
 * One shared click listener for the child views of a row. It maps the tapped child to a start
 * index and opens CollectShowActivity with the row's string list.
 */
package com.brirovio.asdhfg.laidian.fragment;

import android.content.Intent;
import android.view.View;

import com.brirovio.asdhfg.laidian.activity.CollectShowActivity;
import com.brirovio.asdhfg.laidian.entity.WallpaperModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.music.dkat.cailing.R;

/**
 * A thumbnail tap opens the row's data in the pager at that thumbnail; the row's button opens it
 * at the first one.
 */
public final class ItemClickListener implements OnItemChildClickListener {
    /**
     * The listener holds no state, so one instance serves every adapter.
     */
    public static final ItemClickListener INSTANCE = new ItemClickListener();

    private ItemClickListener() {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter's items have to be WallpaperModel or this cast fails.
        WallpaperModel model = (WallpaperModel) adapter.getItem(position);
        int index;
        // Example: tapping qiv2_item3 gives index 2, so the pager opens at the third entry.
        switch (view.getId()) {
            case R.id.qiv2_item2:
                index = 1;
                break;
            case R.id.qiv2_item3:
                index = 2;
                break;
            case R.id.qiv2_item4:
                index = 3;
                break;
            case R.id.qiv2_item5:
                index = 4;
                break;
            // Every other child, including the first thumbnail, starts at index 0.
            default:
                index = 0;
                break;
        }
        Intent intent = new Intent(view.getContext(), CollectShowActivity.class);
        // The list travels as an ArrayList, which is Serializable, so the intent can carry it.
        intent.putExtra("data", model.getData());
        intent.putExtra("position", index);
        view.getContext().startActivity(intent);
    }
}
