package com.brirovio.asdhfg.laidian.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Sets the layout, binds views, then runs initData and initViews. Activities with @Subscribe
 * methods are registered with EventBus while they live.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected BaseActivity activity;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected void initData() {
    }

    protected void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        for (Method method : getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                EventBus.getDefault().register(this);
                break;
            }
        }
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPermissionAndLoad();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideLoading();
        super.onDestroy();
    }

    /**
     * Runs on every resume; screens that load what a permission guards override it.
     */
    protected void checkPermissionAndLoad() {
    }

    /**
     * Ads are not rebuilt here: the ad SDK's stand-in shows no banner, so the frames stay empty.
     */
    protected void setupBanners(FrameLayout top, FrameLayout bottom) {
    }

    /**
     * An ad would show before the page's media is prepared again; with no ad it runs at once.
     */
    protected void reloadPage() {
        prepareMedia();
    }

    protected void prepareMedia() {
    }

    public void showTip(View view, String text) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_INFO, text);
    }

    public void showErrorTip(View view, String text) {
        showTip(view, QMUITipDialog.Builder.ICON_TYPE_FAIL, text);
    }

    private void showTip(View view, int iconType, String text) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(text).create();
        dialog.show();
        view.postDelayed(dialog::dismiss, 1500);
    }

    public void showLoading(String text) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(text).create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
