/*
 * Runs on the UI thread to put one filter result into the listener's filteredSofts and rebind the
 * software adapter to it.
 */
package com.renvenix.x431pro.activity.diagnose;

import app.diag.dto.MenuVirtualDiagSoft;

import java.util.List;

public class VirtualSoftRefresher implements Runnable {
    public final VirtualSoftCallback callback;
    public final List<MenuVirtualDiagSoft> softs;
    public VirtualSoftRefresher(VirtualSoftCallback callback, List<MenuVirtualDiagSoft> softs) {
        this.callback = callback;
        this.softs = softs;
    }

    @Override
    public void run() {
        // Clearing and refilling keeps the same list object the listener holds, instead of
        // replacing it.
        callback.listener.filteredSofts.clear();
        callback.listener.filteredSofts.addAll(softs);
        SecondMenuClickListener listener = callback.listener;
        listener.softAdapter.setNewData(listener.filteredSofts);
    }
}
