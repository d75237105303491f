/*
 * Shows a non-cancelable dialog whose message has two tappable links to PrivacyActivity. A
 * PrefsStore file named "privacy" records agreement. Agreeing stores a value and calls the
 * positive listener; refusing calls the negative listener and stores nothing, so the dialog comes
 * back on the next call.
 */
package com.brirovio.asdhfg.laidian.view;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brirovio.app.laidian.data.PrefsStore;
import com.brirovio.asdhfg.laidian.activity.PrivacyActivity;

/**
 * The first-run prompt: the user agreement and the privacy policy are offered as links, and an
 * acceptance is remembered so the prompt shows only until it is accepted.
 */
public class PrivacyDialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * Returns false, showing nothing, once the prompt has been accepted.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        PrefsStore prefsStore = new PrefsStore(activity, "privacy");
        // Any stored value counts as agreed, since only null is checked.
        if (prefsStore.getString("agreed") != null) {
            return false;
        }
        SpannableStringBuilder message = new SpannableStringBuilder("欢迎使用！请阅读并同意");
        // Type 1 opens the user agreement and type 0 the privacy policy in PrivacyActivity.
        appendLink(message, "《用户协议》", activity, 1);
        message.append("和");
        appendLink(message, "《隐私政策》", activity, 0);
        message.append("后开始使用。");
        // setCancelable(false) means back or an outside tap cannot close the dialog; it closes
        // only through one of the two buttons.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    // The agreement is stored before the listener runs, so the listener already
                    // sees it as accepted.
                    prefsStore.putString("agreed", "1");
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (d, which) -> listener.onNegtiveClick())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        // true tells the caller the dialog is showing and that its listener will decide what
        // happens next.
        return true;
    }

    private static void appendLink(SpannableStringBuilder builder, String text, Activity activity, int type) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after the link, such as "和", out of the
        // clickable span.
        builder.append(text, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(activity, type);
            }
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
