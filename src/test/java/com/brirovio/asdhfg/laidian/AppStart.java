/*
 * Drives StartActivity, taps the privacy dialog's agree button and follows the started intent into
 * LauncherActivity. It then draws the window into a bitmap. NATIVE graphics mode is what lets the
 * draw produce real pixels.
 */
package com.brirovio.asdhfg.laidian;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brirovio.asdhfg.laidian.activity.LauncherActivity;
import com.brirovio.asdhfg.laidian.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): opens the app as a user would, accepts the privacy prompt and saves the main
 * screen as target/launcher.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // setup runs create, start and resume, which shows the privacy dialog as the latest dialog
        // as long as no agreement is stored.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the click, such as starting the next
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the started intent, so the launcher is built from it by hand.
        Intent next = shadowOf(start).getNextStartedActivity();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After setup and idle the decor view is laid out, so its width and height are non-zero.
        View screen = launcher.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // for the write to succeed.
        File png = new File("target/launcher.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG ignores the quality argument and compresses without loss.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved to " + png);
    }
}
