/*
 * Drives SettingActivity under Robolectric against a MockWebServer: each test clicks one settings
 * row and checks the toast, the intent or the WebView content it leads to. The privacy HTML comes
 * from the server, with a bundled asset as the fallback, while the agreement is always bundled,
 * and feedback is posted only when text was typed. Server answers arrive asynchronously, so tests
 * wait through the Flows helpers before asserting.
 */
package com.brirovio.asdhfg.laidian;

import static com.brirovio.asdhfg.laidian.Flows.await;
import static com.brirovio.asdhfg.laidian.Flows.idle;
import static com.brirovio.asdhfg.laidian.Flows.open;
import static com.brirovio.asdhfg.laidian.Flows.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.brirovio.asdhfg.laidian.activity.CollectShowActivity;
import com.brirovio.asdhfg.laidian.activity.FeedbackActivity;
import com.brirovio.asdhfg.laidian.activity.PrivacyActivity;
import com.brirovio.asdhfg.laidian.activity.SettingActivity;
import com.brirovio.asdhfg.laidian.entity.CollectionModel;
import com.music.dkat.cailing.R;

import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import rxhttp.wrapper.param.RxHttp;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * JUnit builds a new instance for each test, so every test gets its own server and activity;
     * the activity is set up before pointAtServer runs.
     */
    private final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

    @Before
    public void pointAtServer() {
        // Asking for the URL starts the server; the base URL is static, so each test has to point
        // it at its own server.
        RxHttp.setBaseUrl(server.url("/").toString());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void favouritesOpenInStoredOrderOrTellThereAreNone() {
        settings.findViewById(R.id.shoucang).performClick();
        assertTrue(shows("无收藏数据！"));
        // The paths are saved out of alphabetical order, so the later check proves that save order
        // is kept rather than sorted.
        for (String path : new String[]{"b.jpg", "a.jpg"}) {
            CollectionModel model = new CollectionModel();
            model.setPath(path);
            model.save();
        }
        idle();
        settings.findViewById(R.id.shoucang).performClick();
        CollectShowActivity pager = open(settings, CollectShowActivity.class);
        assertEquals(Arrays.asList("b.jpg", "a.jpg"), pager.getIntent().getStringArrayListExtra("data"));
        // A default of -1 makes a missing position extra fail the check instead of passing as 0.
        assertEquals(0, pager.getIntent().getIntExtra("position", -1));
    }

    private ShadowWebView page(int row) throws Exception {
        idle();
        settings.findViewById(row).performClick();
        PrivacyActivity privacy = open(settings, PrivacyActivity.class);
        return shadowOf((WebView) privacy.findViewById(R.id.webView));
    }

    @Test
    public void policyComesFromTheApiAndFillsTheNames() throws Exception {
        // privContent is HTML-escaped here, and the page must receive it unescaped.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"obj\":{\"privContent\":\"&lt;p&gt;policy&lt;/p&gt;\"}}"));
        ShadowWebView web = page(R.id.layoutPrivacy);
        // This waits because the answer is delivered later on the main thread.
        await(() -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>policy</p>", web.getLastLoadDataWithBaseURL().data);
        assertTrue(server.takeRequest().getBody().readUtf8().contains("umengid=com.music.dkat.cailing"));
        // Finishing the page by hand must make the activity run textModify with the name.
        web.getWebViewClient().onPageFinished(null, null);
        assertEquals("textModify('来电秀')", web.getLastEvaluatedJavascript());
    }

    @Test
    public void policyFallsBackToTheBundledPage() throws Exception {
        // A 500 fails the request, which must send the WebView to the bundled policy file.
        server.enqueue(new MockResponse().setResponseCode(500));
        ShadowWebView web = page(R.id.layoutPrivacy);
        await(() -> web.getLastLoadedUrl() != null);
        assertEquals("file:///android_asset/privacy_policy.html", web.getLastLoadedUrl());
    }

    @Test
    public void agreementIsBundled() throws Exception {
        assertEquals("file:///android_asset/user_agreement.html", page(R.id.policy).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsSentOnlyWithText() throws Exception {
        settings.findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = open(settings, FeedbackActivity.class);
        feedback.findViewById(R.id.btn_submit).performClick();
        assertTrue(shows("请输入反馈内容"));
        // Empty text is rejected before any request is made.
        assertEquals(0, server.getRequestCount());

        // The answer is queued before the submit so the post finds it waiting.
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("很好用");
        feedback.findViewById(R.id.btn_submit).performClick();
        await(() -> shows("提交成功，感谢您的反馈！"));
        assertEquals("/api/feedback", server.takeRequest().getPath());
    }
}
