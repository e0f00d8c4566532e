package app.base.diag.module.scan;

import app.garmetra.scan.PatternUtil;

/** The scan screen's camera under its other name; the work is CameraPreview's. */
public class ScanCameraManager extends PatternUtil {
}
