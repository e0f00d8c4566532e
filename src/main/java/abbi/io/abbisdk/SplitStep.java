/*
 * Resolves a split step to a yes or no branch. The promotion comes from the preview store or the
 * dispatcher, and the step's expression key selects an expression from it. ExpressionResolveTask
 * resolves that expression asynchronously, and ExpressionEvaluator turns the resolved text into
 * the outcome passed to the listener as a StepBranch. A missing promotion, expression or resolved
 * text, or an exception during doAction, yields a false branch.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.text.TextUtils;

public class SplitStep implements Step {

    public ExpressionResolveTask splitParser;

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void doAction(CaptureStep captureStep,final StepRunner.VersionQueryListener listener) {
        try {
            WMPromotionObject promotionObject;
            if (AppState.getInstance().isPreviewMode()) {
                promotionObject = PromotionStore.getInstance().getPromotion(captureStep.getPromotionId());
            } else {
                promotionObject = Dispatcher.getInstance().getPromotion(captureStep.getPromotionId());
            }
            // instanceof also rejects null, so an absent promotion takes the false branch.
            if (!(promotionObject instanceof PromotionData)) {
                listener.onStepResult(new StepBranch(captureStep, false));
                return;
            }
            // optString with a null fallback returns null when the key is absent, which
            // TextUtils.isEmpty treats like an empty string.
            String expression = ((PromotionData) promotionObject).getExpressions().optString(captureStep.getExpressionKey(), null);
            if (TextUtils.isEmpty(expression)) {
                listener.onStepResult(new StepBranch(captureStep, false));
                return;
            }
            String reference = captureStep.getExpressionKey();
            Logger.debug(Logger.LogCategory.SWT,"start to parse split step: " + expression);

            if (reference != null) {
                splitParser = new ExpressionResolveTask(expression, reference, new ExpressionResolveTask.ResultListener() {
                    @Override
                    public void onResult(String result, String error) {
                        // The second check covers an empty resolved string; the error argument is
                        // not consulted.
                        if (result == null || TextUtils.isEmpty(result)) {
                            StepBranch stepBranch = new StepBranch(captureStep, false);
                            listener.onStepResult(stepBranch);
                            return;
                        }
                        Logger.debug(Logger.LogCategory.SWT, "start to eval split step: " + result);
                        StepBranch stepBranch = new StepBranch(captureStep, ExpressionEvaluator.evaluate(result));
                        listener.onStepResult(stepBranch);
                    }
                });
                splitParser.execute(captureStep.getPromotionId());
            }


        } catch (Exception e) {
            listener.onStepResult(new StepBranch(captureStep, false));
        }
    }

    @Override
    public int getTimeout() {
        return 0;
    }
}
