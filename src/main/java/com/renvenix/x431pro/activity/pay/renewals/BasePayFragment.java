/*
 * Provides a base fragment for the renewal payment screens. Subclasses get the device serial
 * number, which is read from preferences once the activity is created. They also get a check that
 * asks the order service whether the device already has any normal or value-added tax bill.
 */
package com.renvenix.x431pro.activity.pay.renewals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431pro.activity.BaseFragment;

import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import order.service.OrderService;
import payment.dto.InvoiceInfo;
import payment.dto.InvoiceInfo2;
import payment.dto.InvoiceList;
import payment.dto.InvoiceListResponse;

import java.util.List;

public class BasePayFragment extends BaseFragment {
    public boolean enabled = true;
    /**
     * Filled in onActivityCreated from the "serialNo" preference. It is an empty string when the
     * preference is unset, and null before that callback runs.
     */
    public String serialNo;

    /**
     * Returns no view, so this base class shows no layout of its own.
     */
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** Returns false as soon as either the normal or the value-added tax bill list holds a bill. */
    public boolean hasNoBill(String serialNo, String token) {
        try {
            InvoiceList invoiceList = new OrderService(this.mContext).getNormalBillInfoList(serialNo, token);
            if (invoiceList != null && isSuccess(invoiceList.getCode())) {
                List<InvoiceInfo2> invoiceInfo2s = invoiceList.getList();
                // Only the first entry is checked, and a bill id of zero counts as no bill.
                if (invoiceInfo2s != null && invoiceInfo2s.size() > 0 && invoiceInfo2s.get(0).getBillid() != 0) {
                    return false;
                }
            }
            // Reached only when the normal list did not show a bill, so the second request is
            // skipped once a normal bill is found.
            InvoiceListResponse taxInvoiceResponse = new OrderService(this.mContext).getValueAddedTaxBillInfoList(serialNo, token);
            if (taxInvoiceResponse != null && isSuccess(taxInvoiceResponse.getCode())) {
                List<InvoiceInfo> invoiceInfos = taxInvoiceResponse.getList();
                if (invoiceInfos != null && invoiceInfos.size() > 0 && invoiceInfos.get(0).getBillid() != 0) {
                    return false;
                }
            }
        } catch (RequestException e) {
            // A failed request is logged and swallowed, so a network error falls through and
            // reports no bill.
            e.printStackTrace();
        }
        return true;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.serialNo = PreferenceStore.getInstance(this.mContext).getString("serialNo", "");
    }
}
