package abbi.io.abbisdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays a walkthrough step by step on the main thread. A step with a page (components) is shown
 * on its element, found on the current screen, and the player waits until the user goes past it
 * (advance); a step without a page runs its action at once. The action (StepFactory, by the
 * step's type) says where the flow goes next: the step after it, a branch, or the end.
 */
public class WalkthroughPlayer implements StepRunner.VersionQueryListener {

    private final List<WalkthroughListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PromotionData promotion;
    private CaptureStep currentStep;
    private CaptureStep previousStep;
    private Step runningStep;
    private boolean announced;
    private boolean paused;
    private boolean destroyed;

    public WalkthroughPlayer(WalkthroughListener listener) {
        addListener(listener);
    }

    public void addListener(WalkthroughListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The element of the promotion's current step as found on the current screen. A step with no
     * element gives a result without a view; null when the element is not there.
     */
    public static ElementResult resolveStep(PromotionData promotion, boolean scroll) {
        return findElement(promotion != null ? promotion.getCaptureStep() : null, scroll);
    }

    private static ElementResult findElement(CaptureStep step, boolean scroll) {
        if (step == null) {
            return null;
        }
        ExperienceItem item = step.getExperienceItem();
        if (item == null) {
            return new ElementResult(null, null);
        }
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        ElementResult result = ElementFinder.findElementForActivity(new WeakReference<>(activity), item, false, scroll);
        return result != null && (result.getView() != null || result.isWebView()) ? result : null;
    }

    public void start(PromotionData promotion) {
        startAtStep(promotion, promotion instanceof Walkthrough ? ((Walkthrough) promotion).getStartStepIndex() : promotion.getCurrentStepIndex());
    }

    public void startAtStep(final PromotionData promotion, final Integer index) {
        this.promotion = promotion;
        handler.post(new Runnable() {
            @Override
            public void run() {
                destroyed = false;
                paused = false;
                announced = false;
                for (WalkthroughListener l : listeners) {
                    l.onPromotionPlayStarted(promotion);
                }
                moveTo(promotion.getStep(index != null ? index : 0));
            }
        });
    }

    public long getPromotionId() {
        return promotion != null ? promotion.getPromotionId() : -1L;
    }

    public CaptureStep getCurrentStep() {
        return currentStep;
    }

    @Override
    public CaptureStep getNextStep() {
        if (promotion == null || currentStep == null) {
            return null;
        }
        Integer nextId = currentStep.getNextId();
        if (nextId != null && promotion.getNodes().containsKey(nextId)) {
            return promotion.getNodes().get(nextId);
        }
        int index = promotion.getSteps().indexOf(currentStep);
        return index >= 0 ? promotion.getStep(index + 1) : null;
    }

    @Override
    public String getScreenName() {
        String screen = PromotionApi.getInstance().getScreen();
        if (screen != null) {
            return screen;
        }
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        return activity != null ? activity.getClass().getCanonicalName() : null;
    }

    /** The user went past the step on show: its action runs and the flow moves on. */
    public void advance() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || currentStep == null) {
                    return;
                }
                paused = false;
                runAction();
            }
        });
    }

    /** Holds the current step: nothing is shown or polled until resume. */
    public void pause() {
        paused = true;
        handler.removeCallbacksAndMessages(null);
    }

    /** Shows the held step again, or goes on with its action when it has no page. */
    public void resume() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || currentStep == null) {
                    return;
                }
                paused = false;
                if (hasPage(currentStep)) {
                    present();
                } else {
                    runAction();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        runningStep = null;
        currentStep = null;
        previousStep = null;
    }

    @Override
    public void onStepResult(final StepOutcome outcome) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || paused) {
                    return;
                }
                if (outcome == null) {
                    moveTo(getNextStep());
                    return;
                }
                int next = outcome.getNextStepIndex();
                if (next < 0) {
                    moveTo(null);
                } else if (promotion.getNodes().containsKey(next)) {
                    moveTo(promotion.getNodes().get(next));
                } else {
                    moveTo(promotion.getStep(next));
                }
            }
        });
    }

    @Override
    public void onStepResult(boolean done) {
        if (done) {
            onStepResult((StepOutcome) null);
            return;
        }
        final Step step = runningStep;
        int timeout = step != null && step.getTimeout() > 0 ? step.getTimeout() : WaitForStep.pollIntervalMs;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && !paused && step == runningStep && step != null) {
                    step.doAction(currentStep, WalkthroughPlayer.this);
                }
            }
        }, timeout);
    }

    private static boolean hasPage(CaptureStep step) {
        return !step.getComponents().isEmpty();
    }

    private void moveTo(CaptureStep step) {
        if (destroyed) {
            return;
        }
        if (step == null) {
            finish();
            return;
        }
        previousStep = currentStep;
        currentStep = step;
        runningStep = null;
        int index = promotion.getSteps().indexOf(step);
        if (index >= 0) {
            promotion.currentStep = index;
        }
        if (promotion instanceof Walkthrough) {
            for (WalkthroughListener l : listeners) {
                l.onStepStarted((Walkthrough) promotion, step);
            }
        }
        if (hasPage(step)) {
            present();
        } else {
            runAction();
        }
    }

    private void runAction() {
        if (destroyed || paused || currentStep == null) {
            return;
        }
        runningStep = StepFactory.createStep(currentStep.getType());
        runningStep.doAction(currentStep, this);
    }

    /** Finds the step's element and hands the step to the listeners; looks again until it is there. */
    private void present() {
        if (destroyed || paused || currentStep == null) {
            return;
        }
        final CaptureStep step = currentStep;
        ElementResult result = null;
        if (step.getExperienceItem() != null) {
            result = findElement(step, true);
            if (result == null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (step == currentStep) {
                            present();
                        }
                    }
                }, WaitForStep.pollIntervalMs);
                return;
            }
            step.setElementFound(true);
        }
        boolean first = !announced;
        announced = true;
        for (WalkthroughListener l : listeners) {
            if (first) {
                l.onPromotionShown(promotion);
                l.onPromotionPlayed(promotion);
            }
            if (promotion instanceof Walkthrough && result != null) {
                l.onTargetHighlighted((Walkthrough) promotion, previousStep, step, result);
            }
            l.onMoveFromStepToStep(promotion, previousStep, step, result);
            l.onStepPresented(promotion, step);
            if (promotion instanceof Walkthrough) {
                l.onStepShown((Walkthrough) promotion);
            }
        }
    }

    private void finish() {
        PromotionData ended = promotion;
        currentStep = null;
        runningStep = null;
        for (WalkthroughListener l : listeners) {
            l.onPromotionEnded(ended);
        }
    }

    /**
     * What the player reports while it plays. The controller that plays campaigns listens to the
     * promotion events, the preview to the step events; each leaves the others to these defaults.
     */
    public interface WalkthroughListener {
        default void onPromotionPlayStarted(PromotionData promotion) {
        }

        default void onPromotionPlayed(PromotionData promotion) {
        }

        default void onPromotionShown(PromotionData promotion) {
        }

        default void onStepPresented(PromotionData promotion, CaptureStep step) {
        }

        default void onMoveFromStepToStep(PromotionData promotion, CaptureStep fromStep, CaptureStep toStep, ElementResult elementResult) {
        }

        default void onPromotionCtaClicked(PromotionData promotion, String ctaId) {
        }

        default void onPromotionEnded(PromotionData promotion) {
        }

        default void onStepAdded(Walkthrough walkthrough) {
        }

        default void onStepStarted(Walkthrough walkthrough, Screen step) {
        }

        default void onStepShown(Walkthrough walkthrough) {
        }

        default void onTargetHighlighted(Walkthrough walkthrough, Screen lastStep, Screen step, ElementResult result) {
        }

        default void onPostAction(Walkthrough walkthrough, String json) {
        }

        default void onStepUpdated(Walkthrough walkthrough) {
        }

        default void onStepRemoved(Walkthrough walkthrough) {
        }
    }
}
