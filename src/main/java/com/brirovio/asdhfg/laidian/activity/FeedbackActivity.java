/*
 * Validates the typed feedback, shows a loading tip, and posts it as a form. It then reports
 * success or failure with a short tip on the top bar.
 */
package com.brirovio.asdhfg.laidian.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.brirovio.asdhfg.laidian.base.BaseActivity;
import com.brirovio.asdhfg.laidian.entity.PolicyModel;
import com.music.dkat.cailing.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import rxhttp.wrapper.param.RxHttp;

/**
 * Posts the feedback text to the app's API; an empty text is not sent.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        EditText content = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // trim makes text made only of spaces count as empty.
            String text = content.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                showTip(topBar, "请输入反馈内容");
                return;
            }
            showLoading("提交中...");
            // RxLife.asOnMain delivers results on the main thread and ends the subscription when
            // the activity is destroyed.
            RxHttp.postForm("api/feedback").add("umengid", "com.music.dkat.cailing").add("content", text)
                    .asClass(PolicyModel.class).as(RxLife.asOnMain(this))
                    .subscribe(model -> {
                        hideLoading();
                        // Only code 200 counts as success. The text is cleared only then, so after
                        // a failure the user can send it again.
                        if (model.code == 200) {
                            content.setText("");
                            showTip(topBar, "提交成功，感谢您的反馈！");
                        } else {
                            showErrorTip(topBar, "提交失败！");
                        }
                    }, error -> {
                        // Network and parse errors also close the loading tip before showing the
                        // failure.
                        hideLoading();
                        showErrorTip(topBar, "提交失败！");
                    });
        });
    }
}
