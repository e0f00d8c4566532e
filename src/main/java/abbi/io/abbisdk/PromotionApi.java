package abbi.io.abbisdk;

/**
 * The campaign side of the SDK as the session sees it: the screen elements are captured on, the
 * image endpoint, and what the campaigns do when the app goes to the background, comes back, or
 * the session stops or restarts.
 */
public class PromotionApi {

    private static PromotionApi instance;

    private final Config config = new Config();

    /** Where images are fetched through. */
    public static class Config {
        /** No image endpoint is given in this build, so images come from their own URL. */
        public String getUrl() {
            return null;
        }
    }

    public static synchronized PromotionApi getInstance() {
        if (instance == null) {
            instance = new PromotionApi();
        }
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    /** The screen id the app set last. */
    public String getScreen() {
        return ABBIManager.getScreenID();
    }

    /** The app went to the background: a playing walkthrough holds its step. */
    public void onBackground() {
        PromotionController.getInstance().pauseWalkthrough();
    }

    public void pause() {
        PromotionController.getInstance().pauseWalkthrough();
    }

    /** The app came back: a held walkthrough goes on and campaigns are decided again. */
    public void onForeground() {
        PromotionController controller = PromotionController.getInstance();
        if (controller.walkthrough != null) {
            controller.walkthrough.resume();
        }
        controller.scheduleDecide();
    }

    /** The session ended: every campaign on show goes. */
    public void stop() {
        PromotionController.getInstance().destroyAllCampaigns();
    }

    /** A new session starts: the active and the deferred campaign are dropped. */
    public void reset() {
        PromotionController controller = PromotionController.getInstance();
        controller.clearDeferredPromotion();
        controller.resetActivePromotion();
    }
}
