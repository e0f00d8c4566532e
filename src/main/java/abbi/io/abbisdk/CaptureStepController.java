/*
 * Records an on-screen element the user selects into a walkthrough's steps and reports the result
 * as a dispatched payload. attach starts the capture timer and registers this controller for
 * capture and lifecycle callbacks. onElementSelected shows a snapshot of the chosen view,
 * schedules overlay removal and calls recordElement. recordElement builds an ElementSnapshot and
 * then, depending on session.isSWT(), either rewrites a step in the session's step map through
 * writeCap or edits the ordered step list through addBetweenSteps. Thumbnails are kept in a map
 * keyed by the step index as a string and passed with every CaptureResult, and detach stops the
 * timer and clears its listener.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaptureStepController extends BaseOverlayPresenter implements CaptureTimer.TimerListener, CaptureCallbacks, LifecycleCallbacks {
    public Walkthrough session;
    public int stepIndex;
    public int captureMode;
    public int pageIndex;
    public HashMap<String, byte[]> thumbnails = new HashMap<>();
    /**
     * The timer is built around this controller; it runs after attach and while the controller is
     * inactive, and stops when it becomes active or on detach.
     */
    public CaptureTimer captureTimer = new CaptureViewsMapper(this);

    public CaptureStepController(ActivityContext activityContext, Walkthrough walkthrough, int index, int pIndex, int capMode, HashMap<String, byte[]> thumbs) {
        super(activityContext);
        this.stepIndex = index;
        this.pageIndex = pIndex;
        this.captureMode = capMode;
        this.session = walkthrough;
        // A null argument keeps the fresh empty map, so thumbnails is never null; a non-null map
        // is used directly, so the caller sees the thumbnails added here.
        if (thumbs != null) {
            this.thumbnails = thumbs;
        }
    }

    /**
     * Returns the position the caller should treat as current: modify mode (1) replaces the step
     * at index and returns index, insert-before (2) returns index clamped to 0, and insert-after
     * (3) returns the insert position minus one. Any other mode changes nothing and shows no
     * toast. If an exception is caught, the position computed so far is returned.
     */
    private int addBetweenSteps(ElementSnapshot elementSnapshot, int index, int capMode, String ct){
        int pos = index;
        try {
            String toastMsg = null;
            List<CaptureStep> steps = session.getSteps();
            CaptureStep sourceStep = steps.get(this.stepIndex); // source step

            // When the step at stepIndex is not done, the first done step in the list becomes the
            // template; if none is done, the original step is kept.
            if (!sourceStep.isDone()){ // source step is not done so find done step as a source step
                for (CaptureStep step: steps) {
                    if (step.isDone()){
                        sourceStep = step;
                        break;
                    }
                }
            }

            // Only modify mode copies position, status, placement and alignment into the snapshot
            // before the new step is built from it.
            if (capMode == 1)
                copyStepData(elementSnapshot, sourceStep);

            CaptureStep jStep = new CaptureStep(sourceStep, elementSnapshot, ct, capMode);
            jStep.setCaptureMode(capMode);

            switch (capMode){
                case 1: // modify step
                    // If either step has no element, the list is left unchanged and no toast
                    // appears.
                    if (sourceStep.getElement() != null && jStep.getElement() != null){
                        if (sourceStep.getElement().hasCustomPosition()){
                            jStep.getElement().setPositionX(sourceStep.getElement().getPositionX());
                            jStep.getElement().setPositionY(sourceStep.getElement().getPositionY());
                        }
                        jStep.getElement().setStatus(sourceStep.getElement().getStatus());
                        jStep.getElement().setPlacement(sourceStep.getElement().getPlacement());
                        jStep.getElement().setAlignment(sourceStep.getElement().getAlignment());
                        steps.set(index, jStep);
                        toastMsg = "Step Modified";
                    }
                    break;
                case 2: // insert before
                    jStep.setDone(false);
                    if (pos < 0) pos = 0;
                    steps.add(pos, jStep);
                    toastMsg = "Step Added";
                    break;
                case 3: // insert after
                    jStep.setDone(false);
                    // if out of bounds add at the end, else insert at the position
                    if (pos > steps.size()) {
                        steps.add(jStep);
                    } else {
                        steps.add(pos, jStep);
                    }
                    toastMsg = "Step Added";
                    // For example, inserting after with index 3 puts the step at position 3 and
                    // returns 2.
                    pos = pos - 1;
                    break;
            }
            showToast(toastMsg);
        } catch (Exception e){
            Logger.log(e.getLocalizedMessage());
        }

        return pos;
    }

    /**
     * Position is copied only when the source element has a custom one, and status only when it is
     * non-null and not "pending", so a pending source leaves the snapshot's own status in place.
     */
    private void copyStepData(ElementSnapshot elementSnapshot, CaptureStep sourceStep){
        if (elementSnapshot != null && sourceStep != null && sourceStep.getElement() != null){
            if (sourceStep.getElement().hasCustomPosition()){
                elementSnapshot.setPositionX(sourceStep.getElement().getPositionX());
                elementSnapshot.setPositionY(sourceStep.getElement().getPositionY());
            }
            if (sourceStep.getElement().getStatus() != null  && !sourceStep.getElement().getStatus().equals("pending")){
                elementSnapshot.setStatus(sourceStep.getElement().getStatus());
            }
            elementSnapshot.setPlacement(sourceStep.getElement().getPlacement());
            elementSnapshot.setAlignment(sourceStep.getElement().getAlignment());
        }
    }

    /**
     * The toast is centered and raised by a sixth of the screen height; on a 1920-pixel-tall
     * screen the y offset is -320. A null message shows nothing.
     */
    private void showToast(String msg){
        if (msg != null) {
            Toast toast = Toast.makeText(ActivityTracker.getInstance().getCurrentActivity(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, - (ViewUtils.getScreenSize().y / 6));
            toast.show();
        }
    }

    /**
     * Reads the source step from the step map under stepIndex but writes the new step under index;
     * recordElement passes stepIndex for both. Returns true only when mode 1 recaptures a PENDING
     * step, which is then promoted; a missing source step or any other mode returns false.
     */
    private boolean writeCap(ElementSnapshot elementSnapshot, Integer index, int capMode, String ct) {
        String toastMsg = null;
        boolean success = false;
        try {
            HashMap<Integer, CaptureStep> jStepHashMap = session.getStepMap();
            CaptureStep jTemp = jStepHashMap.get(this.stepIndex); // source step
            if (jTemp == null) return false;

            if (capMode == 1)
                copyStepData(elementSnapshot,jTemp);
            CaptureStep jStep = new CaptureStep(jTemp, elementSnapshot, ct, capMode);
            jStep.setCaptureMode(capMode);

            switch (capMode){
                case 1: // Recapture step
                    if (jTemp.getElement() != null && jStep.getElement() != null){
                        if (jTemp.getElement().hasCustomPosition()){
                            jStep.getElement().setPositionX(jTemp.getElement().getPositionX());
                            jStep.getElement().setPositionY(jTemp.getElement().getPositionY());
                        }
                        jStep.getElement().setStatus(jTemp.getElement().getStatus());
                        jStep.getElement().setPlacement(jTemp.getElement().getPlacement());
                        jStep.getElement().setAlignment(jTemp.getElement().getAlignment());
                        jStepHashMap.put(index, jStep);
                        if (jStep.getCls() == ExperienceTypes.ExperienceKind.PENDING) {
                            jStep.setCls(ExperienceTypes.ExperienceKind.PROMOTION);
                            // The state becomes 1 for an enabled step and 0 otherwise.
                            jStep.setState(jStep.isEnabled() ? 1 : 0);
                            success = true;
                            toastMsg = "Step captured";
                        } else {
                            toastMsg = "Step Modified";
                        }
                    }
                    break;
            }
            showToast(toastMsg);
        } catch (Exception e) {
            Logger.log(e.getLocalizedMessage());
        }
        return success;
    }

    private void recordElement(ElementDescription elementDescription, View view) {
        try {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity == null) return;
            ElementSnapshot snap;
            // A WebView needs a description with web bounds; without one the method returns and no
            // result is dispatched.
            if (view instanceof WebView) {
                if (elementDescription == null) return;
                ElementBounds rect = elementDescription.getWebElemDesc();
                if (rect == null) return;
                snap = new ElementSnapshot(((WebView) view), activity, rect, rect.getSelector(), rect.getFrame());
            } else {
                snap = new ElementSnapshot(view, activity);
            }
            String ct = ViewUtils.getContentText(view);
            // Missing content text is stored as an empty string.
            if (TextUtils.isEmpty(ct)) ct = "";
            OverlayDataPayload resultPayload;
            if (this.session.isSWT()) {
                AccessibilityHelper jAccessibilityHelper = ActivityTracker.getInstance().getAccessibilityHelper();
                // A thumbnail is stored only when an accessibility helper exists and its thumbnail
                // mode is not "off", and only if the bitmap converted to bytes.
                if (jAccessibilityHelper != null && !jAccessibilityHelper.getThumbnailMode().equals("off")) {
                    Bitmap bitmap = ViewUtils.getSnapshot(view);
                    byte[] swb = ImageUtils2.toByteArray(bitmap); // convert bitmap to byte array
                    if (swb != null){
                        thumbnails.put(String.valueOf(stepIndex), swb);
                    }
                }
                final boolean success = this.writeCap(snap, this.stepIndex, this.captureMode, ct);
                resultPayload = new CaptureResult(sdk, this.session, this.stepIndex, success, this.thumbnails);
            }
            else {
                // In this branch pageIndex is the insert position, and the returned index goes
                // into the result with success always false.
                int newIndex = this.addBetweenSteps(snap, this.pageIndex, this.captureMode, ct);
                resultPayload = new CaptureResult(sdk, this.session, newIndex, false, this.thumbnails);
            }
            dispatchEvent(resultPayload);
        } catch (Exception e) {
            Logger.log(e.getLocalizedMessage());
        }
    }

    @Override
    public void attach() {
        super.attach();
        captureTimer.start();
        // Callbacks and the status message depend on isShowing after super.attach, but the timer
        // is started either way.
        if (this.isShowing()) {
            this.sdk.getPresenterHub().setCaptureCallbacks((CaptureCallbacks) this);
            this.sdk.getPresenterHub().setLifecycleCallbacks((LifecycleCallbacks) this);
            this.dispatchEvent(ActionMessages.status(false, "Capture step", true));
        }
    }

    @Override
    public void onElementsCaptured(ArrayList<ElementSnapshot> elements, HashMap<String, byte[]> hashMap) {

    }

    @Override
    public void onElementSelected(ElementDescription tree, View captured) {
        Bitmap snapshot;
        // A WebView with web bounds uses the snapshot stored in those bounds; anything else is
        // rendered from the view itself.
        if (((captured instanceof WebView) && tree != null) && tree.getWebElemDesc() != null) {
            ElementBounds rect = tree.getWebElemDesc();
            snapshot = rect.getSnapshot();
        } else {
            snapshot = ViewUtils.getSnapshot(captured);
        }
        showCapturedImage(snapshot);
        // The overlay is removed after 100 ms, while recordElement runs at once on this call.
        this.removeOverlayDelayed(100);
        recordElement(tree, captured);
    }

    /** The captured image over the screen, as the overlay that removeOverlayDelayed takes away. */
    private void showCapturedImage(final Bitmap snapshot) {
        final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (snapshot == null || activity == null) return;
        // Posting to the main looper adds the image on the UI thread, so it appears after this
        // method returns; it becomes overlayView only if the decor view exists and is a ViewGroup.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                View decor = activity.getWindow().peekDecorView();
                if (decor instanceof android.view.ViewGroup) {
                    android.widget.ImageView image = new android.widget.ImageView(activity);
                    image.setImageBitmap(snapshot);
                    image.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
                    overlayView = image;
                    ((android.view.ViewGroup) decor).addView(image);
                }
            }
        });
    }

    @Override
    public void onActiveChanged(boolean isActive) {
        super.onActiveChanged(isActive);
        this.dispatchEvent(ActionMessages.activeChanged(isActive));
        // The timer runs only while the controller is inactive.
        if (isActive) {
            captureTimer.stop();
        } else {
            captureTimer.start();
        }
    }

    @Override
    public void detach() {
        super.detach();
        captureTimer.stop();
        // The listener is cleared after stopping so the timer keeps no link back to this
        // controller.
        captureTimer.setListener((CaptureTimer.TimerListener) null);
    }

    @Override
    public void onResumed() {
        super.onResumed();
        // When capture is unavailable, an ActionResult is dispatched instead of recording.
        if (ViewUtils.isCaptureUnavailable()){
            dispatchEvent(new ActionResult(sdk));
        }
        else {
            TutorialWalker jTutorialWalker = sdk.getPresenterHub().getWalker();
            // The walker's current element is recorded again only when the walker, its element and
            // its target view are all present.
            if (jTutorialWalker != null && jTutorialWalker.getCurrentElement() != null && jTutorialWalker.getTargetView() != null){
                recordElement(jTutorialWalker.getCurrentElement(), jTutorialWalker.getTargetView());
            }
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // With at least one step, leaving produces a CaptureResult marked unsuccessful; with none,
        // it produces a promotion preview instead.
        OverlayDataPayload navPayload = this.session.getStepCount() > 0 ?
                new CaptureResult(sdk, this.session, this.stepIndex, false, thumbnails) : new PromotionPreviewController(sdk, this.session, this.stepIndex);

        dispatchEvent(navPayload);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCaptureStarted() {
        dispatchEvent(ActionMessages.status(true, "Capturing Element", true));
    }

    @Override
    public void onCaptureFailed() {
        dispatchEvent(ActionMessages.status(false, "Couldn't Capture", false));
        // The handler uses the calling thread's looper, so the delayed runnable runs on that
        // thread.
        final Handler mainThread = new Handler(Looper.myLooper());
        // One second after the failure message, the status returns to the ready "Capture step"
        // message.
        mainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                forwardEvent(CaptureStepController.this, ActionMessages.status(false, "Capture step", true));
            }
        }, 1000);    }

    @Override
    public void onCaptureCancelled() {

    }

    @Override
    public void onCaptureDismissed() {

    }

    @Override
    public void onCaptureDone() {

    }

    /**
     * Dispatches an event on the given controller; the delayed runnable in onCaptureFailed calls
     * it.
     */
    public static void forwardEvent(CaptureStepController controller, OverlayDataPayload event) {
        controller.dispatchEvent(event);
    }
}
