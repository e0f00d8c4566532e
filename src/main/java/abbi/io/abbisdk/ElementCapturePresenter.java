/*
 * Presenter for capturing a single element. While attached, it runs a CaptureViewsMapper, installs
 * itself as the hub's capture and lifecycle callbacks, and reports status through sendEvent. A
 * selection from the mapper, or the walker's current element on resume, both end in
 * captureElement. captureElement wraps the element in an ExperienceItem, may store an image of its
 * bounds, and presents a CaptureEvent. In smart mode the item comes from the promotion stored
 * under elementKey, and without that promotion no capture happens.
 */
package abbi.io.abbisdk;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class ElementCapturePresenter extends BaseOverlayPresenter implements CaptureTimer.TimerListener, LifecycleCallbacks {
    /**
     * Created in both constructors. registerListeners starts it, and unregisterListeners stops it
     * and drops its listener.
     */
    public CaptureTimer captureHandler;
    public String elementKey;

    public boolean smartMode = false;

    /**
     * Keyed by elementKey, or by "1" when the key is null or empty. A repeated capture under the
     * same key overwrites the entry, and the whole map travels with each CaptureEvent.
     */
    public HashMap<String, byte[]> capturedImages = new HashMap<>();

    public ElementCapturePresenter(ActivityContext sdk) {
        super(sdk);
        captureHandler = new CaptureViewsMapper(ElementCapturePresenter.this);
    }

    public ElementCapturePresenter(ActivityContext sdk, String elementKey, boolean smartMode) {
        super(sdk);
        this.elementKey = elementKey;
        this.smartMode = smartMode;
        captureHandler = new CaptureViewsMapper(ElementCapturePresenter.this);
    }

    @Override
    public void registerListeners() {
        super.registerListeners();
        captureHandler.startCapture();
        if (isSdkReady()) {
            sdk.getPresenterHub().setCaptureCallbacks(ElementCapturePresenter.this);
            sdk.getPresenterHub().setLifecycleCallbacks(ElementCapturePresenter.this);
            sendEvent(ActionMessages.status(false, "Capturing Element", true));
        }
    }

    @Override
    public void onElementSelected(final ElementDescription elementDescription, final View element) {
        // A null description ends the call. Web elements use their label and native views their
        // text, and a missing text becomes an empty string.
        if (elementDescription == null) {
            return;
        }

        String elementText = null;
        if(elementDescription.getWebElemDesc() != null) {
            elementText = elementDescription.getWebElemDesc().getLabel();
        } else {
            elementText = ViewUtils.getTextOf(element);
        }

        captureElement(elementDescription, elementText == null ? "" : elementText, ViewUtils.getBoundsOf(element));
    }

    /**
     * Smart mode builds the item from the stored promotion's experience, uses its name as the text
     * and sets captureType 3. Otherwise the item is empty apart from the element, and captureType
     * is 0.
     */
    private void captureElement(ElementDescription elementDescription, String text, RectF bounds) {
        try {
            ExperienceItem experienceItem = null;
            int captureType = 0;
            if (smartMode) {
                PromotionEntry promotionEntry = PromotionStore.getInstance().getPromotion(elementKey);
                ExperienceItem experience = null;
                if (elementKey != null && promotionEntry != null) {
                    experience = promotionEntry.getExperience();
                }

                // A null elementKey, or no promotion stored under it, means no capture and no
                // event.
                if (experience == null) {
                    return;
                }

                experienceItem = new ExperienceItem(experience);
                experienceItem.setElement(elementDescription);

                text = experienceItem.getName();
                captureType = 3;
            } else {
                experienceItem = new ExperienceItem();
                experienceItem.setElement(elementDescription);
                captureType = 0;
            }

            AccessibilityHelper accessibilityHelper = ActivityTracker.getInstance().getAccessibilityHelper();
            // Image bytes are stored only when an accessibility helper exists and its capture mode
            // is not "off".
            if (accessibilityHelper != null && !accessibilityHelper.getCaptureMode().equals("off")) {

                capturedImages.put(
                        TextUtils.isEmpty(elementKey) ? "1" : elementKey,
                        ImageUtils2.encodeToBytes(bounds)
                );
            }

            present(new CaptureEvent(
                    sdk,
                    elementDescription.toJson().toString(),
                    text,
                    captureType,
                    experienceItem,
                    capturedImages
            ));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onElementsCaptured(ArrayList<ElementSnapshot> elements, HashMap<String, byte[]> capturedViewList) {
    }

    /**
     * Reports the change to the hub, then stops the mapper while active and restarts it when
     * inactive.
     */
    @Override
    public void onActiveChanged(boolean active) {
        super.onActiveChanged(active);
        sendEvent(ActionMessages.activeChanged(active));
        if (active) {
            captureHandler.stopCapture();
        } else {
            captureHandler.startCapture();
        }
    }

    @Override
    public void unregisterListeners() {
        super.unregisterListeners();
        captureHandler.stopCapture();
        captureHandler.setListener(null);
    }

    @Override
    public void onResumed() {
        super.onResumed();
        // While views are blocked, resuming ends capture with ActionResult instead.
        if (ViewUtils.isBlocked()) {
            present(new ActionResult(sdk));
            return;
        }

        TutorialWalker tutorialWalker = sdk.getPresenterHub().getWalker();
        // Capture on resume needs a walker with a current element, and either a target view or a
        // web description.
        if (tutorialWalker == null || tutorialWalker.getCurrentElement() == null) {
            return;
        }

        if(tutorialWalker.getTargetView() == null && !tutorialWalker.getCurrentElement().hasWebElemDesc()) {
            return;
        }

        String elementText = null;
        RectF bounds = null;
        if(tutorialWalker.getCurrentElement() != null && tutorialWalker.getCurrentElement().getWebElemDesc() != null) {
            elementText = tutorialWalker.getCurrentElement().getWebElemDesc().getLabel();
            bounds = tutorialWalker.getCurrentElement().getWebElemDesc().getRect();
        } else {
            elementText = tutorialWalker.getTargetView() != null ? ViewUtils.getTextOf(tutorialWalker.getTargetView()) : "";
            bounds = tutorialWalker.getTargetView() != null ? ViewUtils.getBoundsOf(tutorialWalker.getTargetView()) : new RectF();
        }

        captureElement(tutorialWalker.getCurrentElement(), elementText, bounds);
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // Stopping the activity ends this capture by presenting ActionResult.
        present(new ActionResult(sdk));
    }

    @Override
    public void onCaptureStarted() {
        sendEvent(ActionMessages.status(true, "Capturing Element", true));
    }

    @Override
    public void onSelectionConfirmed() {
    }

    @Override
    public void onCaptureFailed() {
        sendEvent(ActionMessages.status(false, "Couldn't Capture", false));
        // Shows a failure status and, one second later, returns to the capturing status. The
        // handler uses the calling thread's looper.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendEvent(ActionMessages.status(false, "Capturing Element", true));
            }
        }, 1000);
    }

    @Override
    public void onCaptureIdle() {
    }

    @Override
    public void onCaptureSucceeded() {
    }

    @Override
    public void onSelectionCancelled() {
    }
}
