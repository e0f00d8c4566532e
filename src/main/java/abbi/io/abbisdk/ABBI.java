package abbi.io.abbisdk;

import abbi.io.abbisdk.info.WMCampaignInfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Static facade that forwards every call to ABBIManager.
 */
public class ABBI {

    /**
     * Sets flags to define which services ABBI SDK will be running.
     *
     * @param flagSettings: A value from the {@link ABBIFlags} class.
     */
    public static void setFlag(int flagSettings) {
        ABBIManager.setFlag(flagSettings);
    }

    /**
     * Return The {@link Application} instance in use.
     *
     * @return {@link Application} instance in use.
     */
    public static Application getApp() {

        return ABBIManager.getApp();
    }

    /**
     * Provides the application context, only when no {@link Application} instance is set yet.
     *
     * @param app Application context.
     */

    public static synchronized void setApp(Context app) {
        // The first context set wins; later calls are ignored while ABBIManager already holds an
        // app.
        if (ABBIManager.getApp() == null) {
            ABBIManager.setApp(app);
        }
    }

    /**
     * Sends a goal event, marked as coming from the API.
     *
     * @param event Type of event.
     * @param data  Extra info to send.
     */

    public static void sendGoal(String event, Map data) {

        // The source is fixed to "API" for every goal sent through this facade.
        ABBIManager.sendGoal(event, data, "API");
    }

    /**
     * Set a Map containing the user meta data.
     *
     * @param data Map containing the extra data.
     */
    public static void setUserAttributes(Map<String, Object> data) {

        ABBIManager.setUserAttributes(data);
    }

    /**
     * Add the given value to user meta data.
     *
     * @param key Key for the attribute.
     * @param data Value of the attribute.
     */
    public static void setUserAttribute(String key, Object data) {

        ABBIManager.setUserAttribute(key, data);
    }

    /**
     * Set private user meta data.
     *
     * @param data User meta data.
     */
    public static void setPrivateUserAttributes(Map<String, Object> data) {

        ABBIManager.setPrivateUserAttributes(data);
    }

    /**
     * Add the given value to private user meta data.
     *
     * @param key Key for the attribute.
     * @param data Value of the attribute.
     */
    public static void setPrivateUserAttribute(String key, Object data) {

        ABBIManager.setPrivateUserAttribute(key, data);
    }

    /**
     * Set user identification.
     *
     * @param userId User identification
     */
    public static void setUserId(String userId) {

        ABBIManager.setUserId(userId);
    }

    /**
     * Sets the listener that is told when a campaign is presented, dismissed or an action is triggered.
     *
     * @param wminfoListener {@link WMCampaignInfoListener}.
     */
    public static void setCampaignInfoListener(WMCampaignInfoListener wminfoListener) {

        ABBIManager.setCampaignInfoListener(wminfoListener);
    }

    /**
     * Sets the analytics listener.
     *
     * @param wmListener {@link WMListeners.WMAnalyticsListener}.
     */
    public static void setWMAnalyticsListener(WMListeners.WMAnalyticsListener wmListener) {

        ABBIManager.setAnalyticsListener(wmListener);
    }

    /**
     * Sets the screen identificator.
     *
     * @param id Screen identification
     */
    public static void setScreenID(String id) {

        ABBIManager.setScreenID(id);
    }

    public static void clearPrivateUserAttributes() {

        ABBIManager.clearPrivateUserAttributes();
    }

    public static void setLanguage(String newLanguage) {

        ABBIManager.setLanguage(newLanguage);
    }

    /**
     * Restarts the SDK.
     */
    public static void restart() {

        // Passes true to ABBIManager.restart on every call.
        ABBIManager.restart(true);
    }

    /**
     * Stops the SDK.
     */
    public static void stop() {

        ABBIManager.stop();
    }

    /**
     * Forwards the id to ABBIManager.trigger.
     */
    public static void trigger(String id) {

        ABBIManager.trigger(id);
    }

    /**
     * Forwards the user id and screen id together to ABBIManager.trigger.
     */
    public static void trigger(String userId, String screenId) {

        ABBIManager.trigger(userId, screenId);
    }

    public static void dismissCampaign(){
        ABBIManager.dismissCampaign();
    }

    /**
     * Starts ABBI SDK with the given options.
     *
     * @param options: {@link WMStartOptions}
     */
    public static void start(WMStartOptions options) {

        ABBIManager.start(options);
    }

    /**
     * Start variant taking a Flutter prefix together with an access key and an Application.
     */
    public static void start(
            String appId,
            String flutterPrefix,
            String accessKey,
            Application app) {

        ABBIManager.start(appId, flutterPrefix, accessKey, app);
    }

    /**
     * Start variant taking a Flutter prefix and an Activity, with no access key.
     */
    public static void start(
            String appId,
            String flutterPrefix,
            Activity app) {

        ABBIManager.start(appId, flutterPrefix, app);
    }

    public static void start(
            String appId,
            String accessKey,
            Application app) {

        ABBIManager.start(appId, accessKey, app);
    }

    /**
     * Sets the given flags and then starts ABBI SDK.
     */
    public static void start(
            String appId,
            String accessKey,
            ABBIFlags flags,
            Application app) {

        // Flags are set before start so they are in place when the SDK starts.
        ABBIManager.setFlag(flags.getValue());
        ABBIManager.start(appId, accessKey, app);
    }


    public interface WMCampaignInfoListener {
        /**
         * Receives the action id and activities of a campaign action, plus a listener to report
         * the action's result to.
         */
        void onCampaignAction(WMCampaignInfo info, String actionId, String[] activities, WMCampaignActionListener actionListener);

        void onCampaignPresented(WMCampaignInfo info);

        void onCampaignDismissed(WMCampaignInfo info);
    }

    /**
     * Callback for reporting the result of a campaign action.
     */
    public interface WMCampaignActionListener {
        void onActionCompleted(Object result);
    }

    /**
     * Hands the given list to ABBIManager as its events filter.
     */
    public static void setEventsFilter(List<String> list) {
        ABBIManager.setEventsFilter(list);
    }

}
