/*
 * Reruns the software filter after every edit of the search field. Each query filters the full
 * allSofts list through CarIconFragmentForHDPRO.filterSofts. SearchResultCallback then hands the
 * result to SearchResultRefresher, which fills filteredSofts and refreshes softAdapter.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvenix.x431pro.adapter.CarHDPRO2Adapter;

import app.diag.dto.MenuVirtualDiagSoft;

import java.util.List;

public class SearchTextWatcher implements TextWatcher {
    public final CarIconFragmentForHDPRO fragment;
    /**
     * The unfiltered source for every query; filteredSofts only receives results and is never
     * filtered itself.
     */
    public final List<MenuVirtualDiagSoft> allSofts;
    public final List<MenuVirtualDiagSoft> filteredSofts;
    public final CarHDPRO2Adapter softAdapter;
    public SearchTextWatcher(CarIconFragmentForHDPRO fragment, List<MenuVirtualDiagSoft> allSofts, List<MenuVirtualDiagSoft> filteredSofts, CarHDPRO2Adapter softAdapter) {
        this.fragment = fragment;
        this.allSofts = allSofts;
        this.filteredSofts = filteredSofts;
        this.softAdapter = softAdapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit creates a new callback and passes the whole current text, including "" when
        // the field is cleared; the two earlier callbacks do nothing.
        fragment.filterSofts(allSofts, s.toString(), new SearchResultCallback(this));
    }
}
