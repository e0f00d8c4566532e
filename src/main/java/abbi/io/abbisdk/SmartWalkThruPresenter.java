/*
 * Presenter for recording a smart walk-thru. It runs a CaptureViewsMapper while attached and sends
 * capture-state messages as the user selects and confirms elements. It ends by presenting a
 * CaptureEvent with the snapshots the mapper returns, or ActionResult when there are none. Three
 * flags carry state between callbacks: elementCaptured once anything is selected,
 * interactionStarted between confirming and cancelling a selection, and paused while the hub is
 * active. Selections made before a confirmation briefly flash a highlight over the element.
 */
package abbi.io.abbisdk;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class SmartWalkThruPresenter extends BaseOverlayPresenter implements CaptureTimer.TimerListener, CaptureCallbacks, LifecycleCallbacks {

    public CaptureTimer captureHandler;
    /**
     * Set by onSelectionConfirmed and cleared by onSelectionCancelled. While it is true, a new
     * selection only sets elementCaptured, with no highlight and no state message.
     */
    public boolean interactionStarted = false;
    public boolean elementCaptured = false;
    /**
     * Mirrors the last onActiveChanged value. onResumed resumes capture only when it is false.
     */
    public boolean paused = false;

    public SmartWalkThruPresenter(ActivityContext sdk) {
        super(sdk);
        captureHandler = new CaptureViewsMapper(SmartWalkThruPresenter.this);
    }

    @Override
    public void registerListeners() {
        super.registerListeners();
        captureHandler.startCapture();
        if (isSdkReady()) {
            sdk.getPresenterHub().setCaptureCallbacks(SmartWalkThruPresenter.this);
            sdk.getPresenterHub().setLifecycleCallbacks(SmartWalkThruPresenter.this);
            sendEvent(ActionMessages.forCaptureState(elementCaptured, false, "Capturing Smart Walk-Thru", 9, true));
        }
    }

    @Override
    public void onElementSelected(ElementDescription details, View element) {
        elementCaptured = true;

        String text = "";
        // Native views, and descriptions without a web part, give the view's text, while other
        // elements give the description's text. A null text becomes empty.
        if (details == null || !details.hasWebElemDesc()) {
            text = ViewUtils.getTextOf(element);
        } else {
            text = details.getText();
        }

        if (text == null) {
            text = "";
        }

        if (!interactionStarted) {

            RectF bounds = null;

            // Inside a WebView the web element's rect is used. Otherwise the view's own bounds are
            // used.
            if(element instanceof WebView && details != null && details.getWebElemDesc() != null) {
                bounds = details.getWebElemDesc().getRect();
            } else {
                bounds = ViewUtils.getBoundsOf(element);
            }

            showOverlay(bounds);
            // The highlight is removed about 50 ms after it is drawn, which makes it a brief
            // flash.
            removeOverlayDelayed(50);

            sendEvent(ActionMessages.forCaptureState(elementCaptured, true, text, 8, true));
        }
    }

    @Override
    public void onElementsCaptured(ArrayList<ElementSnapshot> elements, HashMap<String, byte[]> capturedImages) {
        BaseOverlayPresenter event = null;
        // A null or empty list ends with ActionResult. Otherwise each snapshot is added to a JSON
        // array, skipping any that fail to serialize, and a CaptureEvent of type 6 carries the
        // array together with the images.
        if (elements == null || elements.size() == 0) {
            event = new ActionResult(sdk);
        } else {
            JSONArray snaps = new JSONArray();
            for (ElementSnapshot elementSnapshot : elements) {
                try {
                    snaps.put(elementSnapshot.toJson());
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
            }

            event = new CaptureEvent(sdk, snaps, null, 6, null, capturedImages);
        }
        present(event);
    }

    @Override
    public void onActiveChanged(boolean active) {
        super.onActiveChanged(active);
        // Pausing clears the displayed state and stops the mapper. Unpausing restores the
        // capturing message and restarts it.
        paused = active;
        if (active) {
            sendEvent(ActionMessages.forCleared());
            captureHandler.stopCapture();
        } else {
            sendEvent(ActionMessages.forCaptureState(elementCaptured, false, "Capturing Smart Walk-Thru", 9, true));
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
        if (!paused) {
            captureHandler.resumeCapture();
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
        present(new ActionResult(sdk));
    }

    @Override
    public void onCaptureStarted() {
        sendEvent(ActionMessages.forCaptureState(elementCaptured, false, "Capturing Smart Walk-Thru", 11, true));
    }

    /**
     * For a WebView target, the tap point is the web element's rect center minus the WebView's
     * on-screen location. Example: a rect centered at (540, 900) in a WebView located at (0, 200)
     * gives X = 540 and Y = 700. Native targets keep (0, 0).
     */
    @Override
    public void onSelectionConfirmed() {
        try {
            elementCaptured = true;

            int X = 0;
            int Y = 0;

            TutorialWalker walker = sdk.getPresenterHub().getWalker();
            if (walker != null && walker.getTargetView() instanceof WebView) {
                int[] location = new int[2];
                walker.getTargetView().getLocationOnScreen(location);

                ElementBounds webView = null;
                if(walker.getCurrentElement() != null && walker.getCurrentElement().getWebElemDesc() != null) {
                    webView = walker.getCurrentElement().getWebElemDesc();
                }

                if (webView != null) {
                    X = (int) webView.getRect().centerX() - location[0];
                    Y = (int) webView.getRect().centerY() - location[1];
                }
            }

            interactionStarted = true;
            sendEvent(ActionMessages.forCaptureState(elementCaptured, true, "Interact within selection to continue", 10, true));
            if (walker != null && walker.getTargetView() != null) {
                // The mapper receives the target only if the walker has one, but
                // interactionStarted is set either way.
                captureHandler.selectElement(walker.getTargetView(), walker.getCurrentElement(), X, Y, false);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onSelectionCancelled() {
        interactionStarted = false;
        sendEvent(ActionMessages.forCaptureState(elementCaptured, false, "Capturing Smart Walk-Thru", 9, true));
    }

    @Override
    public void onCaptureIdle() {
        sendEvent(ActionMessages.forCaptureState(elementCaptured, false, "Capturing Smart Walk-Thru", 9, true));
    }

    @Override
    public void onCaptureFailed() {
        sendEvent(ActionMessages.forCaptureState(elementCaptured, true, "Couldn't Capture", 8, false));
        // Shows the failure state and, one second later, returns to the capturing state on the
        // calling thread's looper.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendEvent(ActionMessages.forCaptureState(elementCaptured, true, "Capturing Smart Walk-Thru", 8, true));
            }
        }, 1000);
    }

    @Override
    public void onCaptureSucceeded() {
        // A successful capture keeps the captured-state message with the default capturing text.
        sendEvent(ActionMessages.forCaptureState(elementCaptured, true, "Capturing Smart Walk-Thru", 8, true));
    }
}
