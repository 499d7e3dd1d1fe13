/*
 * Rebinds the coupon list by calling CouponsListingActivity.bindAdapter with the task's activity.
 * A NullPointerException from that call is printed and swallowed instead of propagating.
 */
package app.coupons.listeners;

import com.priredor.grrapp.coupons.CouponsListingActivity;

public final class CouponListingRefreshTask implements Runnable {

    private final CouponsListingActivity.FetchCouponsTask task;

    public CouponListingRefreshTask(CouponsListingActivity.FetchCouponsTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try{
            CouponsListingActivity.bindAdapter(task.activity);
        } catch(NullPointerException e){
            e.printStackTrace();
        }
    }
}
