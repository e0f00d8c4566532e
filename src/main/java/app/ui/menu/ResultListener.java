/*
 * Callback for a request's result code and message, and for loaded diagnostic log history entries.
 */
package app.ui.menu;

import app.data.model2.DiagLogHistoryInfo;

import java.util.List;

public interface ResultListener {
    void onResult(int req, int code, String msg);

    void onItemsLoaded(List<DiagLogHistoryInfo> datas);
}
