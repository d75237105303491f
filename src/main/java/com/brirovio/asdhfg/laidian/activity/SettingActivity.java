/*
 * Settings screen whose four rows lead to feedback, the saved collection, the privacy policy and
 * the user agreement. SettingActivity_ViewBinding wires each row's click to viewClick, which
 * branches on the view id, and also assigns the top bar and banner container.
 */
package com.brirovio.asdhfg.laidian.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.dkat.cailing.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.brirovio.asdhfg.laidian.common.CommonActivity;
import com.brirovio.asdhfg.laidian.entity.CollectionModel;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class SettingActivity extends CommonActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @Override
    protected void initViews() {
        topBar.setTitle("我的");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @OnClick
    public void viewClick(View v) {
        // Stays null for the two PrivacyActivity cases, which start their own activity, so only
        // the feedback and collection branches reach startActivity below; an unlisted id does
        // nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.feedback:
                intent = new Intent(activity, FeedbackActivity.class);
                break;
            case R.id.shoucang:
                // Reads every saved CollectionModel row from the LitePal database; an empty or
                // null result shows a tip and opens nothing.
                List<CollectionModel> mData = LitePal.findAll(CollectionModel.class);
                if (mData == null || mData.size() == 0) {
                    showTip(topBar, "无收藏数据！");
                    return;
                }

                List<String> mPath = new ArrayList<>();
                for (CollectionModel model : mData) {
                    mPath.add(model.getPath());
                }
                intent = new Intent(this, CollectShowActivity.class);
                // A List matches no putExtra overload, so the cast lets it be stored as a
                // Serializable extra. The cast is valid because mPath is created as an ArrayList.
                // Position 0 starts the viewer at the first saved item.
                intent.putExtra("data", (ArrayList<String>) mPath);
                intent.putExtra("position", 0);
                break;
            case R.id.layoutPrivacy:
                // The argument 0 selects the privacy policy and 1 the user agreement in
                // PrivacyActivity.
                PrivacyActivity.start(activity, 0);
                break;
            case R.id.policy:
                PrivacyActivity.start(activity, 1);
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
