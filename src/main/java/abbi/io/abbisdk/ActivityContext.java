package abbi.io.abbisdk;

/**
 * What the power-mode presenters share: the logged-in user's session (their settings), the hub
 * that holds the presenter on screen, the store and the event bus. It is also the controller
 * that swaps the presenter on screen.
 */
public class ActivityContext {

    private final UserSession settings;
    private final PresenterHub presenterHub = new PresenterHub();
    private BaseOverlayPresenter current;

    public ActivityContext(UserSession settings) {
        this.settings = settings;
    }

    public UserSession getSettings() {
        return settings;
    }

    public PresenterHub getPresenterHub() {
        return presenterHub;
    }

    public DataStore getStore() {
        return DataStore.getInstance();
    }

    public EventBus getEventBus() {
        return EventBus.getInstance();
    }

    public ActivityContext getController() {
        return this;
    }

    /** The given presenter replaces the one on screen: the old one is detached, the new one attached. */
    public synchronized void present(BaseOverlayPresenter presenter) {
        if (current != null && current != presenter) {
            current.detach();
        }
        current = presenter;
        if (presenter != null) {
            presenter.attach();
        }
    }

    /** There is a user session and an activity to show on. */
    public boolean isReady() {
        return settings != null && ActivityTracker.getInstance().getCurrentActivity() != null;
    }

    public synchronized void clear() {
        if (current != null) {
            current.detach();
            current = null;
        }
        presenterHub.setCaptureCallbacks(null);
        presenterHub.setLifecycleCallbacks(null);
        presenterHub.getWalker().reset();
    }
}
