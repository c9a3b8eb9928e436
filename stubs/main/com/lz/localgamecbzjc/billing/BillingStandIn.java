/*
 * Stand-in for the app store's billing service, which is not to be had here.
 * Every purchase answers unpaid. Only code among the tests may swap in a paid answer
 * (through the package-private field current).
 */
package com.lz.localgamecbzjc.billing;

import android.app.Activity;

public class BillingStandIn {
    static BillingStandIn current = new BillingStandIn();

    public interface IPayResult {
        void onPayResult(boolean paid);
    }

    public static void pay(Activity activity, String productId, IPayResult payResult) {
        payResult.onPayResult(current.isPaid(productId));
    }

    protected boolean isPaid(String productId) {
        return false;
    }
}
