/*
 * Receives the results of CarIconFragmentForHDPRO.filterSofts for a search typed into
 * SearchTextWatcher and posts them to the UI thread as a SearchResultRefresher.
 */
package com.renvenix.x431pro.activity.diagnose;

import app.diag.dto.MenuVirtualDiagSoft;

import java.util.List;

public class SearchResultCallback implements CarIconFragmentForHDPRO.OnFilterResult {
    public final SearchTextWatcher watcher;
    public SearchResultCallback(SearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onResult(List<MenuVirtualDiagSoft> softs) {
        watcher.fragment.getActivity().runOnUiThread(new SearchResultRefresher(this, softs));
    }
}
