package app.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps which entry of the side menu (shell) is selected and tells the registered views, each
 * under its own tag, when the selection changes. The selection survives until it is changed or
 * cleared, so a view shown again can restore it. Callers name the select and register calls in
 * several ways; all of them lead to select, register and unregister.
 */
public class BaseSingleton {

    /** No entry selected. */
    public static final int NONE = -1;

    public interface Selectable {
        void onSelected(int newLayoutMode);
    }

    private final Map<String, Selectable> listeners = new LinkedHashMap<String, Selectable>();
    private int selectedIndex = NONE;

    // ---- listeners ----

    public synchronized void register(Selectable listener, String tag) {
        listeners.put(tag, listener);
    }

    public synchronized void unregister(String tag) {
        listeners.remove(tag);
    }

    public void addListener(Selectable listener, String tag) {
        register(listener, tag);
    }

    public void addSelectListener(Selectable listener, String tag) {
        register(listener, tag);
    }

    public void addSelectionListener(Selectable listener, String tag) {
        register(listener, tag);
    }

    public void registerSelectable(Selectable listener, String tag) {
        register(listener, tag);
    }

    public void removeListener(String tag) {
        unregister(tag);
    }

    public void removeSelectListener(String tag) {
        unregister(tag);
    }

    public void removeSelectionListener(String tag) {
        unregister(tag);
    }

    public void unregisterSelectable(String tag) {
        unregister(tag);
    }

    // ---- selection ----

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects entry index and tells every registered view. */
    public void selectItem(int index) {
        List<Selectable> targets;
        synchronized (this) {
            selectedIndex = index;
            targets = new ArrayList<Selectable>(listeners.values());
        }
        for (Selectable s : targets) {
            s.onSelected(index);
        }
    }

    public void clearSelection() {
        selectItem(NONE);
    }

    /** Tells the views the current selection again, so a view shown anew highlights it. */
    public void restoreSelection() {
        selectItem(selectedIndex);
    }

    public void resetLayoutMode() {
        restoreSelection();
    }

    public void applyLandscapeLayout() {
        restoreSelection();
    }

    public void refresh() {
        restoreSelection();
    }

    public void setSelectedIndex(int index) {
        selectItem(index);
    }

    public void setSelection(int index) {
        selectItem(index);
    }

    public void select(int index) {
        selectItem(index);
    }

    public void setCurrentPage(int index) {
        selectItem(index);
    }

    public void setLayoutMode(int index) {
        selectItem(index);
    }

    public void applyPortraitLayout(int index) {
        selectItem(index);
    }

    public void setState(int index) {
        selectItem(index);
    }

    public void updateState(int index) {
        selectItem(index);
    }

    public void setMode(int index) {
        selectItem(index);
    }

    public void setCurrentModule(int index) {
        selectItem(index);
    }

    public void setPageId(int index) {
        selectItem(index);
    }

    public void onPageShown(int index) {
        selectItem(index);
    }

    public void onMenuSelected(int index) {
        selectItem(index);
    }

    public void switchTab(int index) {
        selectItem(index);
    }

    public void open(int index) {
        selectItem(index);
    }

    public void update(int index) {
        selectItem(index);
    }

    public void updateStep(int index) {
        selectItem(index);
    }

    public void execute(int index) {
        selectItem(index);
    }

    public void sendCommand(int index) {
        selectItem(index);
    }

    public void dispatch(int index) {
        selectItem(index);
    }

    public void notifyEvent(int index) {
        selectItem(index);
    }
}
