/*
 * Hosts two wallpaper tabs in a pager that the user switches with a radio group instead of by
 * swiping. setupViews builds the pager and the listener through getCachedView, which keeps found
 * views in a map until onDestroyView clears it.
 */
package com.brirovio.asdhfg.laidian.fragment;

import android.view.View;
import android.widget.RadioGroup;

import com.music.dkat.cailing.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.brirovio.asdhfg.laidian.ViewIds;
import com.brirovio.app.laidian.adapter.TabPagerAdapter;
import com.brirovio.asdhfg.laidian.base.BaseFragment;

import java.util.Arrays;
import java.util.HashMap;

public final class MainFragment extends BaseFragment {
    // Views looked up by id, kept until the view is destroyed
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main2;
    }

    /**
     * Swiping is turned off first, so the radio buttons are the only way to change page. The
     * adapter's order fixes the mapping: tab1 goes to page 0 with type 1, and tab2 to page 1 with
     * type 2.
     */
    @Override
    protected void setupViews() {
        ((QMUIViewPager) getCachedView(ViewIds.qvp_main2)).setSwipeable(false);
        QMUIViewPager pager = (QMUIViewPager) getCachedView(ViewIds.qvp_main2);
        pager.setAdapter(new TabPagerAdapter(getChildFragmentManager(),
                Arrays.asList(new BaseFragment[]{new WallpaperTabFragment(1), new WallpaperTabFragment(2)})));
        ((RadioGroup) getCachedView(ViewIds.rg_main2)).setOnCheckedChangeListener((group, checkedId) -> {
            // Pages switch without animation. Any other checked id, including -1 when the group is
            // cleared, leaves the page as it is.
            switch (checkedId) {
                case R.id.rb_main2_tab1:
                    ((QMUIViewPager) getCachedView(ViewIds.qvp_main2)).setCurrentItem(0, false);
                    break;
                case R.id.rb_main2_tab2:
                    ((QMUIViewPager) getCachedView(ViewIds.qvp_main2)).setCurrentItem(1, false);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is gone stops getCachedView from returning views of the old
        // hierarchy once a new one is created.
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Before the view exists, getView() is null, and null is returned without caching. A lookup
     * that finds nothing stores null, and since a null entry reads as a miss, the next call
     * searches again.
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
