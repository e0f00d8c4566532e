// Stand-in for the UnionPay payment plug-in (com.unionpay), a payment service that is not served:
// no payment can be made, so it opens nothing and answers that the payment plug-in is missing
// (the order stays unpaid).
package com.unionpay;

import android.content.Context;

public final class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
