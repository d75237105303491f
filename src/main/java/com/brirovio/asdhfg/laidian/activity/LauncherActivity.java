/*
 * Holds three tab fragments in one container and shows one at a time by hiding the others. The two
 * data tabs get this activity as their ClickHandler, so their taps come back to onItemClick and
 * open ShowActivity.
 */
package com.brirovio.asdhfg.laidian.activity;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brirovio.app.laidian.data.ClickHandler;
import com.brirovio.asdhfg.laidian.base.BaseActivity;
import com.brirovio.asdhfg.laidian.fragment.DataFrament;
import com.brirovio.asdhfg.laidian.fragment.MainFragment;
import com.music.dkat.cailing.R;

/**
 * The main screen: dynamic wallpapers, static wallpapers and the call-show lists, switched by the
 * bottom radio group.
 */
public class LauncherActivity extends BaseActivity implements ClickHandler {
    /**
     * The order fixes the tab index: 0 and 1 are data lists of type 1 and 2, and 2 is
     * MainFragment.
     */
    private final Fragment[] tabs = {DataFrament.newInstance(1, this), DataFrament.newInstance(2, this), new MainFragment()};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment tab : tabs) {
            // Every tab is added up front and hidden, so switching tabs never recreates a fragment
            // or loses its state.
            transaction.add(R.id.launcher_content, tab).hide(tab);
        }
        // commitNow adds the fragments before the listener below can switch to one of them.
        transaction.show(tabs[0]).commitNow();
        ((RadioGroup) findViewById(R.id.rg_launcher)).setOnCheckedChangeListener((group, checkedId) -> {
            // Any checked id other than the first two buttons selects index 2.
            int index = checkedId == R.id.rb_launcher_tab1 ? 0 : checkedId == R.id.rb_launcher_tab2 ? 1 : 2;
            FragmentTransaction switching = getSupportFragmentManager().beginTransaction();
            for (Fragment tab : tabs) {
                switching.hide(tab);
            }
            switching.show(tabs[index]).commit();
        });
    }

    /**
     * The clicked view's name and the type name the data file, e.g. hot and 1 give json/hot1.json.
     */
    @Override
    public void onItemClick(int type, int viewId) {
        // getResourceEntryName throws Resources.NotFoundException for an id that has no resource
        // name.
        ShowActivity.Launcher.launch(this, getResources().getResourceEntryName(viewId) + type, type);
    }
}
