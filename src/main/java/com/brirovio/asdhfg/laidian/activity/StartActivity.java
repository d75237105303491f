/*
 * Entry screen that decides whether the privacy prompt appears before LauncherActivity opens.
 * PrivacyDialog.showPrivacy returns whether a prompt was shown. If it was, the positive button
 * starts the launcher and the negative button just closes this screen. In every branch this
 * activity finishes, so it never stays on the back stack.
 */
package com.brirovio.asdhfg.laidian.activity;

import com.music.dkat.cailing.R;
import com.brirovio.asdhfg.laidian.base.BaseActivity;
import com.brirovio.asdhfg.laidian.view.PrivacyDialog;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {
        // Without a pending privacy prompt, go straight to the launcher
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                    // Finishing removes this screen so pressing back in the launcher does not
                    // return to it.
                    finish();
                }

                @Override
                public void onNegtiveClick() {
                    // Declining closes this screen without starting the launcher.
                    finish();
                }

            })) {
            AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }

}
