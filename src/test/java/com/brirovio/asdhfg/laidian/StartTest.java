/*
 * Checks StartActivity's consent prompt under Robolectric. Accepting starts LauncherActivity,
 * finishes the activity and is remembered, so a later launch goes straight to LauncherActivity
 * without a dialog. Declining finishes without starting anything. Robolectric gives each test a
 * fresh app state, so the declining test sees the prompt again.
 */
package com.brirovio.asdhfg.laidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.brirovio.asdhfg.laidian.activity.LauncherActivity;
import com.brirovio.asdhfg.laidian.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void acceptingOpensLauncherAndIsRemembered() {
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button hands its click to the main looper, so idle runs the listener before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LauncherActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // This clears the recorded dialog so the null check below reflects only the second launch.
        ShadowDialog.reset();
        StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningFinishesWithoutLauncher() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        // Declining must start no activity at all.
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
