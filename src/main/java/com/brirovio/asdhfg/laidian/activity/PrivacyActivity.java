/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the integer "type"
 * extra that start puts on the intent. For the privacy policy, loadPolicy posts a form request and
 * loads the returned HTML. It falls back to a bundled asset page when the response code is not
 * 200, the content is missing or empty, or the request fails. The user agreement always comes from
 * a bundled asset. After any page finishes loading, the WebViewClient calls page-side JavaScript
 * functions with the company name and app name strings so the page text can be filled in.
 */
package com.brirovio.asdhfg.laidian.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.music.dkat.cailing.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.brirovio.asdhfg.laidian.base.BaseActivity;
import com.brirovio.asdhfg.laidian.entity.PolicyModel;

import io.reactivex.observers.DefaultObserver;
import rxhttp.wrapper.param.RxHttp;

public class PrivacyActivity extends BaseActivity {
    /**
     * Assigned by PrivacyActivity_ViewBinding from the views with ids topbar and webView before
     * initViews uses them.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Posts the app package as the umengid field to api/getPolicy. RxLife.asOnMain ties the
     * subscription to this activity and delivers on the main thread, so the callbacks may touch
     * the WebView directly.
     */
    private void loadPolicy() {
        showLoading("加载中...");

        RxHttp.postForm("api/getPolicy").add("umengid", "com.music.dkat.cailing")
                .asClass(PolicyModel.class).as(RxLife.asOnMain(this))
                .subscribe(new DefaultObserver<PolicyModel>() {
                    @Override
                    public void onNext(PolicyModel policyModel) {
                        // On success hideLoading runs here and again in onComplete, so the loading
                        // indicator is dismissed on every path, including errors.
                        hideLoading();
                        if (policyModel.code == 200) {
                            PolicyModel.Obj obj = policyModel.obj;
                            if (obj != null) {
                                String content = obj.privContent;
                                if (!TextUtils.isEmpty(content)) {
                                    // Html.fromHtml decodes entities before loading; for example a
                                    // body sent as &lt;p&gt;Hi&lt;/p&gt; becomes <p>Hi</p> here.
                                    content = Html.fromHtml(content).toString();
                                    webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                                    // Returning skips the asset fallback below, which is reached
                                    // by every other outcome of onNext.
                                    return;
                                }
                            }
                        }
                        // Fall back to the bundled policy page
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        hideLoading();
                        // Any network or parsing failure shows the bundled page instead of leaving
                        // the WebView empty.
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void initViews() {
        // The default is 0, so a missing extra shows the privacy policy; any nonzero value selects
        // the user agreement.
        int type = getIntent().getIntExtra("type", 0);
        WebSettings setting = webView.getSettings();
        // JavaScript must be enabled for the evaluateJavascript calls in onPageFinished to reach
        // the page's functions.
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, including the asset fallback, so each shown page
                // is expected to define setCompany and textModify; the results passed to the
                // callbacks are ignored.
                webView.evaluateJavascript("setCompany('"+getString(R.string.companyname)+"')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                webView.evaluateJavascript("textModify('"+getString(R.string.app_name)+"')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                // The extra notice is passed to the page's setNotice only when the channel string
                // resource matches this one value.
                if ("vivo".equals(getString(R.string.channel))){
                    webView.evaluateJavascript("setNotice('为向您提供更便携、更准确的信息展示、搜索及推送服务，我们会根据您的设备信息和您的浏览使用信息，提取您的偏好特征，并基于特征标签产出间接人群画像，用于展示、推送信息和可能的商业广告。穿山甲有可能会启用定向推送向用户推送广告，用户可以在我的-个性化推荐-关闭个性化推荐。')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }

            }
        });
        // Only the privacy policy goes through the network request; the agreement is always local.
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPolicy();
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }

        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
    }

    /**
     * Passing type 0 opens the privacy policy, and any other value opens the user agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
