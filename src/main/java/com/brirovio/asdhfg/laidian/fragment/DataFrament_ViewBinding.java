/*
 * ButterKnife binding for DataFrament. The constructor looks up the top bar into the fragment's
 * field and wires the five category buttons to onClickView, and unbind drops those references.
 * Every lookup is required, so the source view must be the hierarchy inflated from DataFrament's
 * layout.
 */
package com.brirovio.asdhfg.laidian.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.dkat.cailing.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DataFrament_ViewBinding implements Unbinder {
  private DataFrament target;

  public DataFrament_ViewBinding(final DataFrament target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or the view is not a QMUITopBarLayout;
    // the string only names the field in that error.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    // One local is reused for each button. Every listener calls the same target method, which
    // tells the buttons apart by view id.
    View view;
    view = Utils.findRequiredView(source, R.id.hot, "method 'onClickView'");
    // DebouncingOnClickListener ignores clicks that arrive before the re-enable it posts to the
    // main thread has run, so a rapid double tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dongman, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rexue, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shaonv, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qingxin, "method 'onClickView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Releases the target's topbar, so the destroyed view hierarchy is no longer held.
   */
  @Override
  public void unbind() {
    target.topbar = null;
    target = null;
  }
}
