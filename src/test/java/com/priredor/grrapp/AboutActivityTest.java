/*
 * Robolectric test of the about screen. It opens the screen from the home menu and checks the
 * version line and the website link. It then checks that each of four buttons or menu items opens
 * a dialog fragment that shows a bundled HTML page, and that OK closes it.
 */
package com.priredor.grrapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** The dialog under tag shows its bundled page, and OK closes it. */
    private static void assertDialog(AboutActivity about, String tag, String page, int titleId) throws Exception {
        // Idling the main looper lets the fragment transaction commit, so the dialog exists and is
        // showing.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) about.getFragmentManager().findFragmentByTag(tag)).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(TestSupport.string(titleId), shadowOf(dialog).getTitle().toString());
        WebView view = (WebView) shadowOf(dialog).getView();
        assertEquals("file:///android_asset/" + page, shadowOf(view).getLastLoadedUrl());
        // Opening the asset throws if the page is not bundled, so a load address that points at a
        // missing file fails the test.
        about.getAssets().open(page).close();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idle again so the dismissal is processed before the check.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutShowsVersionAndOpensEachDialog() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.about);
        // The about screen is built from the intent HomeActivity started from its menu, so it runs
        // as it was launched.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, TestSupport.nextStarted()).setup().get();
        assertEquals("\u00a9 Grr App 2.4", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals(TestSupport.string(R.string.link_to_website), ((TextView) about.findViewById(R.id.www)).getText().toString());

        about.findViewById(R.id.privacy).performClick();
        assertDialog(about, "privacy_policy", "privacy.html", R.string.privacy);
        about.findViewById(R.id.terms).performClick();
        assertDialog(about, "terms_conditions", "terms.html", R.string.terms);
        about.findViewById(R.id.ack).performClick();
        assertDialog(about, "ack", "acknowledgement.html", R.string.ack);
        // The licenses dialog comes from the options menu, not from a button like the other three.
        shadowOf(about).clickMenuItem(R.id.code);
        assertDialog(about, "dialog_licenses", "licenses.html", R.string.licenses);

        TestSupport.clickNavigation(about);
        assertEquals(HomeActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }
}
