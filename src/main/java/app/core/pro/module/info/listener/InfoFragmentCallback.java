package app.core.pro.module.info.listener;

import com.renvenix.x431pro.activity.BaseFragment;

/** The host activity of an info page, told when the page has been made. */
public interface InfoFragmentCallback {
    void onFragmentCreated(BaseFragment fragment);
}
