package cn.yixin.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import im.yixin.b.qiye.module.main.PrivacyDialogFragment;
import im.yixin.b.qiye.module.main.activity.GuideActivity;
import im.yixin.b.qiye.module.main.activity.WelcomeActivity;

/** The start: FNApplication from the manifest, then the launcher WelcomeActivity and its privacy dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAsksForConsentThenShowsTheGuide() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialogFragment);
        assertTrue(dialog.isShowing());

        // agreeing needs the box ticked first
        dialog.findViewById(R.id.easy_dialog_positive_btn).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("请先勾选", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.m_message)).getText().toString());

        ((CheckBox) dialog.findViewById(R.id.treaty_checkbox)).setChecked(true);
        dialog.findViewById(R.id.easy_dialog_positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
