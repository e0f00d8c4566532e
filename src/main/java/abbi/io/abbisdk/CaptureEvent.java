package abbi.io.abbisdk;

import java.util.HashMap;

/**
 * What a capture produced, presented to the editor: the captured element(s) as JSON, their text,
 * the kind of capture, the experience item it was made for, and the captured images by key.
 */
public class CaptureEvent extends BaseOverlayPresenter {

    public final Object data;
    public final String text;
    public final int captureType;
    public final ExperienceItem experienceItem;
    public final HashMap<String, byte[]> images;

    public CaptureEvent(ActivityContext sdk, Object data, String text, int captureType, ExperienceItem experienceItem, HashMap<String, byte[]> images) {
        super(sdk);
        this.data = data;
        this.text = text;
        this.captureType = captureType;
        this.experienceItem = experienceItem;
        this.images = images;
    }
}
