/*
 * Runs on the UI thread to copy one filter result into the watcher's filteredSofts list and rebind
 * the software adapter to that list.
 */
package com.renvenix.x431pro.activity.diagnose;

import app.diag.dto.MenuVirtualDiagSoft;

import java.util.List;

public class SearchResultRefresher implements Runnable {
    public final SearchResultCallback callback;
    public final List<MenuVirtualDiagSoft> softs;
    public SearchResultRefresher(SearchResultCallback callback, List<MenuVirtualDiagSoft> softs) {
        this.callback = callback;
        this.softs = softs;
    }

    @Override
    public void run() {
        // Clearing and refilling keeps the same list object shared with SearchTextWatcher instead
        // of replacing it.
        callback.watcher.filteredSofts.clear();
        callback.watcher.filteredSofts.addAll(softs);
        SearchTextWatcher watcher = callback.watcher;
        watcher.softAdapter.setNewData(watcher.filteredSofts);
    }
}
