/*
 * Polls a wait-for condition until it becomes true. Each doAction call looks up the promotion and
 * takes the expression stored under the step's expression key. It resolves values, replaces each
 * condition token with true or false, and evaluates the result, reporting null when it holds and
 * false when it does not. getTimeout gives the 500 ms poll interval. conditionResults persists
 * between polls on the same instance, so countdowns, screen baselines, registered touch and
 * keyboard listeners and results of asynchronous element searches carry over from one poll to the
 * next.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class WaitForStep implements Step, ViewRegistry.TouchListener, KeyboardUtils.KeyboardListener {
    /**
     * Poll interval in milliseconds, also the amount each poll subtracts from a SLEEP countdown.
     */
    public static int pollIntervalMs = 500;
    public static String SLEEP_TOKEN = "SLEEP";
    public static String NEXT_STEP_VISIBLE_TOKEN = "NEXT_STEP_VISIBLE";
    public static String STEP_ELEMENT_VISIBLE_TOKEN = "STEP_ELEMENT_VISIBLE";
    public static String STEP_ELEMENT_EXISTS_TOKEN = "STEP_ELEMENT_EXISTS";
    public static String SCREEN_CHANGED_TOKEN = "SCREEN_WAS_CHANGED";
    public static String SCREEN_INTERACTED_TOKEN = "SCREEN_WAS_INTERACTED";
    /**
     * Screen name captured on the first SCREEN_WAS_CHANGED check and compared on later polls.
     */
    public String lastScreen = null;;
    public double remainingSleepMs = 0;

    /**
     * Listener of the latest doAction call, used to read the next step and the screen name while
     * tokens are resolved.
     */
    public WeakReference<StepRunner.VersionQueryListener> callbackRef = new WeakReference<>(null);
    public Long promotionId = 0L;
    /**
     * Results keyed by token name, or by the full matched text such as "STEP_ELEMENT_VISIBLE(3)"
     * for indexed tokens; an absent key means the condition has not been checked yet.
     */
    public HashMap<String, Boolean> conditionResults = new HashMap<>();

    @Override
    public int getPriority() {
        return 600;
    }

    @Override
    public void doAction(final CaptureStep waitData, final StepRunner.VersionQueryListener listener) {
        try {
            callbackRef = new WeakReference<>(listener);
            promotionId = waitData.getPromotionId();
            WMPromotionObject promotion;
            boolean shouldProceed = false;
                if (AppState.getInstance().isPreviewMode()) {
                    promotion = PromotionStore.getInstance().getPromotion(promotionId);
                } else {
                    promotion = Dispatcher.getInstance().getPromotion(promotionId);
                }
            if (promotion == null) {
                Logger.error(Logger.LogCategory.SWT, "failed to eval promotion: promoId is empty");
                listener.onStepResult(false);
                return;
            }
                JSONObject stepsDefinitions =  ((PromotionData)promotion).getExpressions();
                if (stepsDefinitions != null) {
                    String toEval =  stepsDefinitions.optString(waitData.getExpressionKey(), "");
                    if (TextUtils.isEmpty(toEval)) {
                        listener.onStepResult(false);
                        return;
                    }
                    toEval = ValueResolver.resolveExpression(toEval);
                    toEval = resolveTokens(toEval);
                    Logger.debug(Logger.LogCategory.SWT, "start to eval wait for step: " + toEval);
                    boolean result = ExpressionEvaluator.evaluate(toEval);
                    if (result) {
                        shouldProceed = true;
                        // A true result reports null, and shouldProceed then stops the false
                        // report below.
                        listener.onStepResult(null);
                    }
                }



            if (!shouldProceed) {
                listener.onStepResult(false);
            }
        } catch (Exception e) {
            Logger.error("failed to handle with wait for step " + e.getMessage());
        }
    }

    private String  resolveTokens(String template) {
        // replace each condition token found in the string with its current boolean value
        if (template.contains(SLEEP_TOKEN)) {
            // The lazy group stops at the first closing parenthesis, so SLEEP(1.5) matches with
            // argument 1.5.
            String tokenRegex = SLEEP_TOKEN + "\\((.*?)\\)";
            Pattern pattern = Pattern.compile(tokenRegex);
            Matcher matcher = pattern.matcher(template);
            // The matcher scans the unchanged string, so each find pairs with one replaceFirst of
            // the leftmost token still present.
            while (matcher.find()) {
                // The countdown starts on the first poll only; all SLEEP tokens share one key, and
                // each occurrence subtracts the interval.
                if (getCondition(SLEEP_TOKEN) == null) {
                    String accumulated = matcher.group();
                    String argument = extractArgument(SLEEP_TOKEN, accumulated);
                    remainingSleepMs = Double.parseDouble(argument) * 1000;
                    conditionResults.put(SLEEP_TOKEN, false);
                }
                // Example: SLEEP(1.5) sets 1500 ms; the first two polls leave 1000 and 500, both
                // false, and the third reaches 0 and turns the condition true, which then stays
                // true.
                remainingSleepMs = remainingSleepMs - pollIntervalMs;
                if (remainingSleepMs <= 0) {
                    conditionResults.put(SLEEP_TOKEN, true);
                }
                template = template.replaceFirst(tokenRegex, String.valueOf(getCondition(SLEEP_TOKEN)));
            }
        }

        // nextVisible stays false when there is no listener or no next step.
        if (template.contains(NEXT_STEP_VISIBLE_TOKEN)) {
            Boolean nextVisible = false;
            if (callbackRef.get() != null) {
                CaptureStep stepData = callbackRef.get().getNextStep();
                if (stepData != null) {
                    nextVisible = checkStepVisible(stepData, true, NEXT_STEP_VISIBLE_TOKEN);
                }
            }
            // null means an asynchronous web search is pending; the previous result is kept, or
            // false on the first poll, and the search callback later overwrites it.
            if (nextVisible == null) {
                if (conditionResults.get(NEXT_STEP_VISIBLE_TOKEN) == null) {
                    conditionResults.put(NEXT_STEP_VISIBLE_TOKEN, false);
                }
            }
            else {
                conditionResults.put(NEXT_STEP_VISIBLE_TOKEN, nextVisible);
            }
            String tokenRegex = NEXT_STEP_VISIBLE_TOKEN + "\\(\\)";
            Pattern pattern = Pattern.compile(tokenRegex);
            Matcher matcher = pattern.matcher(template);
            while (matcher.find()) {
                template = template.replaceFirst(tokenRegex, String.valueOf(getCondition(NEXT_STEP_VISIBLE_TOKEN)));
            }
        }

        if (template.contains(STEP_ELEMENT_VISIBLE_TOKEN)) {
            String tokenRegex = STEP_ELEMENT_VISIBLE_TOKEN + "\\((.*?)\\)";
            Pattern pattern = Pattern.compile(tokenRegex);
            Matcher matcher = pattern.matcher(template);
            while (matcher.find()) {
                String accumulated;
                accumulated = matcher.group();
                // The text between the opening parenthesis and the last closing one must be an
                // integer step index, or parseInt throws.
                String argument = accumulated.substring((STEP_ELEMENT_VISIBLE_TOKEN + "(").length(), accumulated.lastIndexOf(')'));
                int stepKey = Integer.parseInt(argument);
                // true asks for a visible element; the matched text is the key, so each index
                // keeps its own result.
                Boolean isVisible = checkElementState(stepKey, true, accumulated);
                if (isVisible == null) {
                    if (conditionResults.get(accumulated) == null)
                        conditionResults.put(accumulated, false);
                }
                else
                    conditionResults.put(accumulated, isVisible);
                template = template.replaceFirst(tokenRegex, String.valueOf(getCondition(accumulated)));
            }
        }

        if (template.contains(STEP_ELEMENT_EXISTS_TOKEN)) {
            String tokenRegex = STEP_ELEMENT_EXISTS_TOKEN + "\\((.*?)\\)";
            Pattern pattern = Pattern.compile(tokenRegex);
            Matcher matcher = pattern.matcher(template);
            while (matcher.find()) {
                String accumulated;
                accumulated = matcher.group();
                String argument = accumulated.substring((STEP_ELEMENT_EXISTS_TOKEN + "(").length(), accumulated.lastIndexOf(')'));
                int stepKey = Integer.parseInt(argument);
                // false asks only whether the element is found, not whether it is visible.
                Boolean exists = checkElementState(stepKey, false, accumulated);
                if (exists == null) {
                    if (conditionResults.get(accumulated) == null)
                        conditionResults.put(accumulated, false);
                }
                else
                    conditionResults.put(accumulated, exists);
                template = template.replaceFirst(tokenRegex, String.valueOf(getCondition(accumulated)));
            }
        }

        if (template.contains(SCREEN_CHANGED_TOKEN)) {
            String tokenRegex = SCREEN_CHANGED_TOKEN + "\\(\\)";
            Pattern pattern = Pattern.compile(tokenRegex);
            Matcher matcher = pattern.matcher(template);
            while (matcher.find()) {
                template = template.replaceFirst(tokenRegex, String.valueOf(checkScreenChanged()));
            }
        }

        if (template.contains(SCREEN_INTERACTED_TOKEN)) {
            String tokenRegex = SCREEN_INTERACTED_TOKEN + "\\(\\)";
            Pattern pattern = Pattern.compile(tokenRegex);
            Matcher matcher = pattern.matcher(template);
            while (matcher.find()) {
                template = template.replaceFirst(tokenRegex, String.valueOf(checkScreenInteracted()));
            }
        }


        return template;
    }

    /**
     * Returns false when the promotion or the step at index is missing; otherwise it returns the
     * result of checkStepVisible, which is null while a web search is pending.
     */
    private Boolean checkElementState(final int index, final boolean isVisible, final String condition) {
        PromotionData promotionData = null;
        Boolean state = false;

        if (AppState.getInstance().isPreviewMode()) {
            promotionData = (PromotionData) PromotionStore.getInstance().getPromotion(promotionId);
        }
        else
            promotionData = (PromotionData) Dispatcher.getInstance().getPromotion(promotionId);

        if (promotionData == null || promotionData.getStep(index) == null)
            return state;

        CaptureStep step = promotionData.getStep(index);

        if (step == null)
            return state;

        return checkStepVisible(step, isVisible, condition);
    }

    /**
     * Returns null for an element with a web description, whose search runs asynchronously and
     * stores its result under condition. Otherwise it searches the current activity synchronously
     * and returns true only for a found view that is also visible when calculateVisibility is set.
     * An exception is logged and gives false.
     */
    private Boolean checkStepVisible(final CaptureStep step, final boolean calculateVisibility, final String condition) {
        Boolean stepProceed = false;
        try {
            if (step.getExperienceItem() == null) {
                return false;
            }

            ExperienceItem nextSelector = step.getExperienceItem();
            ElementDescription queryElement = nextSelector.getElement();

            if (queryElement != null && queryElement.hasWebElemDesc()) {
                // the result arrives later and is picked up on a following poll
                ElementFinder.findElementAsync(step.getExperienceItem(), false, new ElementFinder.FindCallback() {
                    @Override
                    public void onResult(ElementResult nextResult) {
                        // A found element counts when only existence is asked, or when it is also
                        // visible.
                        conditionResults.put(condition, nextResult != null &&
                                (!calculateVisibility || nextResult.isVisible()));
                    }

                });
                return null;
            } else {
                ElementResult nextResult = ElementFinder.findElementForActivity(new WeakReference<Activity>(ActivityTracker.getInstance().getCurrentActivity()), step.getExperienceItem(), false, calculateVisibility);
                if (nextResult != null && nextResult.getView() != null &&
                        (!calculateVisibility || nextResult.isVisible())) {
                    stepProceed = true;
                }
            }
        } catch (Exception ex) {
            Logger.error(ex.toString());
        }
        return stepProceed;
    }

    /**
     * The first check stores false and registers this step for touch and keyboard events; later
     * checks return false until markInteracted stores true.
     */
    private boolean checkScreenInteracted() {
        // put with true autoboxes to Boolean.TRUE, so the identity comparison matches a stored
        // true.
        if (getCondition(SCREEN_INTERACTED_TOKEN) == Boolean.TRUE)
            return true;

        if (getCondition(SCREEN_INTERACTED_TOKEN) == null) {
            conditionResults.put(SCREEN_INTERACTED_TOKEN, false);
            ViewRegistry.getInstance().addTouchListener(this);
            KeyboardUtils.addListener(new WeakReference<Activity>(ActivityTracker.getInstance().getCurrentActivity())                    , this);
        }
        return false;
    }

    /**
     * The first check records the baseline screen, preferring the listener's screen name over the
     * current screen, and returns false. Later checks report whether the current screen differs,
     * and once that is true it is returned on every following poll.
     */
    private boolean checkScreenChanged() {
        if (getCondition(SCREEN_CHANGED_TOKEN) == Boolean.TRUE)
            return true;
        String screenName = CampaignHistory.getInstance().getCurrentScreen();
        if (lastScreen != null) {
            boolean changed = !CampaignHistory.getInstance().isCurrentScreen(lastScreen);
            conditionResults.put(SCREEN_CHANGED_TOKEN, changed);
            return changed;
        }
        if (callbackRef.get() != null) {
            lastScreen = callbackRef.get().getScreenName();
        }
        if (lastScreen == null) {
            lastScreen = screenName;
        }
        return false;
    }

    @Override
    public int getTimeout() {
        return pollIntervalMs;
    }

    @Override
    public void onTouch(MotionEvent ev) {
        // Only the start of a touch counts as interaction.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            markInteracted();
        }
    }

    @Override
    public void onKeyboardStateChanged(boolean shown) {
        // Hiding the keyboard also counts as interaction; showing it does not.
        if (!shown)
            markInteracted();
    }

    @Override
    public void onKeyboardStateChanging(boolean shown) {

    }

    /**
     * Records the interaction and unregisters this step from both sources, so later events no
     * longer reach it.
     */
    private void markInteracted() {
        conditionResults.put(SCREEN_INTERACTED_TOKEN, true);
        KeyboardUtils.removeListener(this);
        ViewRegistry.getInstance().removeTouchListener(this);

    }

    /**
     * Returns null for a condition never recorded, which lets callers tell an unchecked condition
     * from a false one.
     */
    private Boolean getCondition(String condition) {
        return !conditionResults.containsKey(condition) ? null : conditionResults.get(condition);
    }

    /**
     * Takes the text between "TOKEN(" and the last ')', so SLEEP(2.5) gives "2.5".
     */
    private String extractArgument(String tokenName, String string) {
        return string.substring((tokenName + "(").length(), string.lastIndexOf(')'));
    }

}
