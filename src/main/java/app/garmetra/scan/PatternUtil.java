package app.garmetra.scan;

/** The scan screen's camera under its other name; the work is CameraPreview's. */
public class PatternUtil extends CameraPreview {
}
