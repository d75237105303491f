/*
 * Lists wallpapers read from a bundled JSON asset, choosing the file from the tab type kept in the
 * arguments. setupViews reads and parses the file, builds a WallpaperAdapter with six clickable
 * child views per row, and attaches it to a RecyclerView. The RecyclerView is found through the
 * same per-fragment id cache as in MainFragment, which onDestroyView clears.
 */
package com.brirovio.asdhfg.laidian.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.music.dkat.cailing.R;
import com.brirovio.asdhfg.laidian.ViewIds;
import com.brirovio.asdhfg.laidian.core.BaseListFragment;
import com.brirovio.app.laidian.adapter.WallpaperAdapter;
import com.brirovio.asdhfg.laidian.entity.WallpaperModel;
import com.brirovio.app.laidian.data.AssetReader;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public final class WallpaperTabFragment extends BaseListFragment {
    // Views looked up by id, kept until the view is destroyed
    private HashMap<Integer, View> viewCache;
    /**
     * Read back from the arguments in setupViews rather than set by the constructor, so it still
     * holds the right value after a restore.
     */
    private int tabType;

    /**
     * The system uses this one when it restores the fragment; tabType comes back from the arguments.
     */
    public WallpaperTabFragment() {
    }

    /**
     * tabType goes into the arguments, so a restored fragment reads the same list.
     */
    public WallpaperTabFragment(int tabType) {
        final Bundle args = new Bundle();
        args.putInt("tabType", tabType);
        setArguments(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main2_tab;
    }

    @Override
    protected void setupViews() {
        // With no value stored, getInt returns 0, which is not 1 and so selects MsZombie.json. A
        // value of 1 selects Wallpaper.json; 2 or anything else selects MsZombie.json.
        tabType = getArguments().getInt("tabType");
        String fileName = tabType == 1 ? "json/Wallpaper.json" : "json/MsZombie.json";

        String str = AssetReader.readText(getContext(), fileName);

        // The whole file is parsed in one step into the list type supplied by WallpaperListType,
        // and the full list is handed to the adapter at once.
        ArrayList<WallpaperModel> list = new Gson().fromJson(str, new WallpaperListType().getType());

        BaseQuickAdapter<WallpaperModel, BaseViewHolder> adapter = new WallpaperAdapter(list);
        // Taps on these six child ids all go to the shared ItemClickListener.INSTANCE, not to this
        // fragment, so any row action is handled there.
        adapter.addChildClickViewIds(R.id.qib_item, R.id.qiv2_item1, R.id.qiv2_item2, R.id.qiv2_item3, R.id.qiv2_item4, R.id.qiv2_item5);
        adapter.setOnItemChildClickListener(ItemClickListener.INSTANCE);

        // A LinearLayoutManager built without an orientation argument lays the rows out
        // vertically.
        RecyclerView recycler = (RecyclerView) getCachedView(ViewIds.recycler_main2_tab);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Same lookup as MainFragment.getCachedView: a null root gives null, and a found view stays
     * cached until clearViewCache.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
