// Stand-in for the Google Play Billing library (com.android.billingclient): one purchase call, answered on the main looper, unpaid unless a test sets it to pay.
package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;

    private static boolean paid = false;
    private static int orderCount = 0;

    public interface PurchaseListener {
        void onPurchaseResult(int responseCode, String message, String orderId);
    }

    // Test hook only: nothing in the app sets this.
    public static void setPaidForTest(boolean pay) {
        paid = pay;
    }

    public static void purchase(final String productId, final PurchaseListener listener) {
        final boolean pay = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pay) {
                    listener.onPurchaseResult(OK, "OK", "order-" + (++orderCount) + "-" + productId);
                } else {
                    listener.onPurchaseResult(USER_CANCELED, "user cancelled", null);
                }
            }
        });
    }
}
