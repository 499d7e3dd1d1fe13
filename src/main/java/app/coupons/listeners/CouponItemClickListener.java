/*
 * Responds to a tap on a coupon row by copying three of the row's TextViews into the activity's
 * pendingUrl, pendingCode and pendingDiscount fields. It then shows a dialog titled with
 * pendingUrl that offers copy code and view site. CouponDialogClickListener handles the choice and
 * reads those same fields, so they must be set before the dialog is shown.
 */
package app.coupons.listeners;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.listeners.AppState;

import com.priredor.grrapp.R;
import com.priredor.grrapp.coupons.CouponsListingActivity;

public final class CouponItemClickListener implements AdapterView.OnItemClickListener {

    private final CouponsListingActivity activity;

    public CouponItemClickListener(CouponsListingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (AppState.toast != null) AppState.toast.cancel();
        activity.pendingUrl = "";
        activity.pendingCode = "";
        activity.pendingDiscount = "";
        // pendingUrl comes from the couponWebsite view and pendingDiscount from the couponUrl
        // view; the dialog's view site choice opens pendingDiscount.
        activity.pendingUrl = ((TextView)view.findViewById(R.id.couponWebsite)).getText().toString();
        activity.pendingCode = ((TextView)view.findViewById(R.id.couponCode)).getText().toString();
        activity.pendingDiscount = ((TextView)view.findViewById(R.id.couponUrl)).getText().toString();

        TextView title = new TextView(activity);
        title.setText(activity.pendingUrl);
        title.setPadding(20, 30, 20, 30);
        title.setTextSize(24);
        title.setTextColor(Color.YELLOW);

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Holo_Dialog_Alert));

        builder.setTitle(activity.pendingUrl);
        // The yellow custom title view replaces the plain title as the dialog's header.
        builder.setCustomTitle(title);
        // The item order here fixes the indices 0 (copy) and 1 (view site) that
        // CouponDialogClickListener switches on.
        builder.setItems(new CharSequence[]{activity.getString(R.string.copycode), activity.getString(R.string.viewsite),}, new CouponDialogClickListener(activity));
        builder.create().show();
    }
}
