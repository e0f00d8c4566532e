package app.core.pro.module.repair.observer;

import com.renvenix.x431pro.activity.BaseFragment;

/**
 * The repair-info screen as its data pages see it: a page registers itself while its view
 * stands (so the screen can hand it key events and actions) and unregisters when it goes.
 */
public interface RepairInfoObserver {
    void register(BaseFragment page);

    void unregister();
}
