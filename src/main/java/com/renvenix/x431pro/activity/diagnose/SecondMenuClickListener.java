/*
 * Handles taps on a second-level menu entry in CarIconFragmentForHDPRO. It makes the tapped entry
 * the only checked one under the first-level menu at menuPosition and redraws the menu adapter. It
 * then loads that entry's virtual software into displaySofts. A non-empty list is filtered by the
 * current search text, and the result reaches filteredSofts and softAdapter through
 * VirtualSoftCallback and VirtualSoftRefresher. A null or empty list goes straight to the adapter.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenix.x431pro.activity.diagnose.adapter.TraditionalDiagnosisHDPROAdapter;
import com.renvenix.x431pro.adapter.CarHDPRO2Adapter;

import app.core.pro.model.menu.bean.CommerCarMenuResponse;
import app.diag.dto.MenuVirtualDiagSoft;

import java.util.List;

/**
 * Listener for second menu item click in CarIconFragmentForHDPRO
 */
public class SecondMenuClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final CarIconFragmentForHDPRO fragment;
    public final CommerCarMenuResponse queryResult;
    public final int menuPosition;
    public final TraditionalDiagnosisHDPROAdapter traditionalAdapter;
    public final List<MenuVirtualDiagSoft> displaySofts;
    public final CarHDPRO2Adapter softAdapter;
    public final List<MenuVirtualDiagSoft> filteredSofts;

    public SecondMenuClickListener(CarIconFragmentForHDPRO fragment, CommerCarMenuResponse queryResult, int menuPosition, TraditionalDiagnosisHDPROAdapter traditionalAdapter, List<MenuVirtualDiagSoft> displaySofts, CarHDPRO2Adapter softAdapter, List<MenuVirtualDiagSoft> filteredSofts) {
        this.fragment = fragment;
        this.queryResult = queryResult;
        this.menuPosition = menuPosition;
        this.traditionalAdapter = traditionalAdapter;
        this.displaySofts = displaySofts;
        this.softAdapter = softAdapter;
        this.filteredSofts = filteredSofts;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Removing focus from the search field comes first, before the list changes.
        if (fragment.searchEditText != null) {
            fragment.searchEditText.clearFocus();
        }

        // Every sibling is unchecked before the tapped one is checked, giving single selection;
        // tapping index 2 of four entries leaves only index 2 checked.
        for (int i = 0; i < queryResult.getCommerCarMenus().get(menuPosition).getCarSecondMenus().size(); i++) {
            queryResult.getCommerCarMenus().get(menuPosition).getCarSecondMenus().get(i).setChecked(false);
        }
        queryResult.getCommerCarMenus().get(menuPosition).getCarSecondMenus().get(position).setChecked(true);
        traditionalAdapter.notifyDataSetChanged();
        // Cleared on every tap, so an entry with no software leaves displaySofts empty.
        displaySofts.clear();
        if (queryResult.getCommerCarMenus().get(menuPosition).getCarSecondMenus().get(position).getVirtualDiagSofts() != null && queryResult.getCommerCarMenus().get(menuPosition).getCarSecondMenus().get(position).getVirtualDiagSofts().size() != 0) {
            displaySofts.addAll(queryResult.getCommerCarMenus().get(menuPosition).getCarSecondMenus().get(position).getVirtualDiagSofts());
            // The current search text is applied again so the new list matches what is already
            // typed; a missing search field uses "".
            fragment.filterSofts(queryResult.getCommerCarMenus().get(menuPosition).getCarSecondMenus().get(position).getVirtualDiagSofts(), fragment.searchEditText != null ? fragment.searchEditText.getText().toString() : "", new VirtualSoftCallback(this));
        } else {
            // A null or empty list is shown as is, skipping the filter and leaving filteredSofts
            // untouched.
            softAdapter.setNewData(queryResult.getCommerCarMenus().get(menuPosition).getCarSecondMenus().get(position).getVirtualDiagSofts());
        }
    }
}
