/*
 * Robolectric tests of the coupons list against the local test server. A row shows the website,
 * code and discount. Tapping it offers to copy the code or open the site, and each server error
 * answer ends in its own toast.
 */
package com.priredor.grrapp;

import static com.priredor.grrapp.TestSupport.nextStarted;
import static com.priredor.grrapp.TestSupport.string;
import static com.priredor.grrapp.TestSupport.text;
import static com.priredor.grrapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.priredor.grrapp.coupons.CouponsListingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CouponsListingActivityTest extends WithServer {

    @Test
    public void couponTapCopiesTheCodeOrOpensTheSite() {
        CouponsListingActivity coupons = TestSupport.openFromHome(R.id.coupons, CouponsListingActivity.class);
        // The list fills asynchronously from the server, so the test polls until both coupons
        // arrive.
        waitFor(() -> coupons.couponsList.getCount() == 2);
        View first = coupons.couponsList.getAdapter().getView(0, null, coupons.couponsList);
        assertEquals("Helmet shop", text(first, R.id.couponWebsite));
        assertEquals("GRR15", text(first, R.id.couponCode));
        assertEquals("15% OFF", text(first, R.id.couponDiscount));

        coupons.couponsList.performItemClick(first, 0, 0);
        // Item 0 of the chooser copies the code to the clipboard and confirms with a toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) coupons.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GRR15", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(string(R.string.code_copied), TestSupport.toast());

        coupons.couponsList.performItemClick(first, 0, 0);
        // Item 1 starts a view intent for the coupon's site address.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent site = nextStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://127.0.0.1:8765/shop/helmets/", site.getDataString());

        // Offline, choosing the site starts nothing and shows the network error toast instead.
        TestSupport.offline();
        coupons.couponsList.performItemClick(first, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertNull(nextStarted());
        assertEquals(string(R.string.networkError), TestSupport.toast());

        // The toolbar navigation returns to HomeActivity.
        TestSupport.clickNavigation(coupons);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void couponErrorAnswersEndInTheirToasts() throws Exception {
        // The shared helper gets the coupons store key, the no_coupons message and a way to reach
        // the list view.
        TestSupport.assertErrorAnswers(server, CouponsListingActivity.class, "coupons", R.string.no_coupons, a -> a.couponsList);
    }
}
