/*
 * Stand-in for the proprietary channel SDK (com.quicksdk), which no registry serves.
 * Written from the project's callers; it holds only what they use.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/** Billing stand-in: it takes no payment, so every order is answered unpaid. */
public class Payment {
    private static final String TAG = "Payment";
    private static final Payment INSTANCE = new Payment();

    private OrderInfo orderInfo;

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.d(TAG, "pay: cpOrderID=" + order.getCpOrderID() + " amount=" + order.getAmount());
        this.orderInfo = order;
        QuickSDK.answer(() -> QuickSDK.getInstance().getPayNotifier()
                .onFailed(order.getCpOrderID(), "unpaid: this build takes no payment", null));
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }
}
