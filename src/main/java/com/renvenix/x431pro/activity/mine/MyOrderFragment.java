package com.renvenix.x431pro.activity.mine;

import com.renvenix.x431pro.activity.pay.renewals.MyOrderHistoryFragment;

/**
 * "My orders" page of the settings and personal center: the order list of the current serial
 * number, as MyOrderHistoryFragment loads and shows it.
 */
public class MyOrderFragment extends MyOrderHistoryFragment {
}
