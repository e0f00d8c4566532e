/*
 * Runs an action step that the app handles itself, spread over several polls. On the first call
 * the step reads its action config. Only for type "scroll" with sub_type "callback" does it pass
 * campaign info and the comma-split value to the app's campaign-info listener, mark itself as
 * waiting and report false. Later calls, spaced by the 1000 ms timeout, report false until the
 * app's completion callback has stored a result, and then handleResult applies it to the next
 * step's element. Any other first call, including one that throws, reports null.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.info.WMCampaignInfo;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SwtActionStep implements Step {

    /**
     * Set once the app callback has been invoked; from then on doAction only checks for the
     * result.
     */
    public boolean waiting = false;
    /**
     * Written by the completion callback, which may run on another thread; result is stored before
     * the flag is set, so a poll that sees true also sees the result.
     */
    public AtomicBoolean resultReady = new AtomicBoolean(false);
    public Object result = null;
    public String actionType;

    @Override
    public int getPriority() {
        return 30;
    }

    @Override
    public void doAction(final CaptureStep captureStep, final StepRunner.VersionQueryListener listener) {
        try {
            Logger.debug(Logger.LogCategory.SWT, "SwtActionStep - doAction is waiting for result : " + waiting);

            if (waiting) {
                if (!resultReady.get()) {
                    listener.onStepResult(false);
                }
                else
                    handleResult(listener, result);
                return;
            }
            JSONObject config = captureStep.getActionConfig();
            if (config == null) {
                Logger.debug(Logger.LogCategory.SWT, "SwtActionStep - move to next step, one of the params is missed");
                listener.onStepResult(null);
                return;
            }

            actionType = config.optString("type");
            String subType = config.optString("sub_type");
            String value = config.optString("value");

            if (TextUtils.isEmpty(value)) {
                Logger.debug(Logger.LogCategory.SWT, "SwtActionStep - move to next step, one of the params is missed");
                listener.onStepResult(null);
                return;
            }
            // Splitting "2,5" gives {"2", "5"}; trailing empty parts are dropped, so "2,5," gives
            // the same two.
            String[] params = value.split(",");
            if ("scroll".equals(actionType) && "callback".equals(subType)) {
                Logger.debug(Logger.LogCategory.SWT, "SwtActionStep type is : " + actionType + " step with " + subType);
                ABBI.WMCampaignInfoListener explicitListener = ABBIManager.getCampaignInfoListener();
                if (explicitListener == null) {
                    Logger.debug(Logger.LogCategory.SWT, "SwtActionStep - move to next step, one of the params is missed");
                    listener.onStepResult(null);
                    return;
                }
                JSONObject campaign = SdkContext.getInstance().getCampaignData();
                // The attribute maps are copied into new HashMaps, so changes made to the passed
                // maps do not reach the store's maps.
                WMCampaignInfo compInfo = new WMCampaignInfo(campaign,
                        captureStep.getLastCta(),
                        String.valueOf(captureStep.getLastCtaId()),
                        String.valueOf(captureStep.getPromotionId()),
                        new HashMap<>(SdkContext.getInstance().getAttributeStore().getUserAttributes()),
                        new HashMap<>(SdkContext.getInstance().getAttributeStore().getSessionAttributes()));


                explicitListener.onCampaignAction(compInfo,
                        actionType,
                        params,
                        new ABBI.WMCampaignActionListener() {


                            @Override
                            public void onActionCompleted(Object res) {
                                Logger.debug(Logger.LogCategory.SWT, "SwtActionStep - onActionCompleted with result " + res);
                                result = res;
                                resultReady.set(true);
                            }
                        });
                waiting = true;
                Logger.debug(Logger.LogCategory.SWT, "SwtActionStep - user callback was called");
                listener.onStepResult(false);
                return;
            }

        }
        catch (Exception e)
        {
            Logger.error(Logger.LogCategory.SWT,"SwtActionStep doAction failed - " + e.getMessage());
        }
        // Reached after an exception or when the config is not a scroll callback, so both cases
        // end with null.
        Logger.debug(Logger.LogCategory.SWT, "SwtActionStep - move to next step, one of the params is missed");
        listener.onStepResult(null);
    }

    /**
     * Acts only for a "scroll" action whose next step has an experience item with an element. A
     * null result reports true, and an Integer result becomes that element's resolved index,
     * followed by null.
     */
    private void handleResult(final StepRunner.VersionQueryListener listener, Object res) {
        try {
            Logger.debug(Logger.LogCategory.SWT, "SwtActionStep - start handling with the result");
            if ("scroll".equals(actionType)) {
                CaptureStep capture = listener.getNextStep();

                if (capture != null) {
                    ExperienceItem experience = capture.getExperienceItem();

                    if (experience != null) {
                        ElementDescription queryElement = experience.getElement();

                        if (queryElement != null) {
                            if (res == null) {
                                Logger.debug(Logger.LogCategory.SWT, "SwtActionStep - res is null");
                                listener.onStepResult(true);

                            } else if (res instanceof Integer) {
                                Logger.debug(Logger.LogCategory.SWT, "SwtActionStep - res is " + res + ", set index");

                                // Example: a result of 3 sets resolved index 3 on the next step's
                                // element before the step reports null.
                                queryElement.setResolvedIndex((Integer)res);
                                listener.onStepResult(null);
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            Logger.error(Logger.LogCategory.SWT, "SwtActionStep handleWithResults failed " + ex.getMessage());
            // Any failure while applying the result reports true, the same as a null result.
            listener.onStepResult(true);

        }
    }

    @Override
    public int getTimeout() {
        return 1000;
    }
}
