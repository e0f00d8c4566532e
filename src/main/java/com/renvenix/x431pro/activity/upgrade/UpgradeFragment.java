package com.renvenix.x431pro.activity.upgrade;

/**
 * State of the upgrade page that the screens opened from it share with it.
 */
public class UpgradeFragment {
    /** Whether the upgrade page reloads its lists when it is resumed next. */
    public static final UpgradeStatus upgradeStatus = new UpgradeStatus();

    public static class UpgradeStatus {
        private boolean refreshNeeded;

        public synchronized boolean isRefreshNeeded() {
            return refreshNeeded;
        }

        public synchronized void setRefreshNeeded(boolean refreshNeeded) {
            this.refreshNeeded = refreshNeeded;
        }

        /**
         * A screen opened from the upgrade page (a document, a PDF) passes false, so going back to
         * the page does not reload it.
         */
        public synchronized void setActive(boolean active) {
            this.refreshNeeded = active;
        }
    }
}
