package abbi.io.abbisdk;

import java.util.HashMap;

/**
 * Back to the preview of a smart walk-thru after a step was captured: the preview at the step,
 * with whether the capture was written and the step thumbnails taken so far.
 */
public class CaptureResult extends PromotionPreviewController {

    public final boolean success;
    public final HashMap<String, byte[]> thumbnails;

    public CaptureResult(ActivityContext sdk, Walkthrough session, int stepIndex, boolean success, HashMap<String, byte[]> thumbnails) {
        super(sdk, session, stepIndex);
        this.success = success;
        this.thumbnails = thumbnails;
    }
}
