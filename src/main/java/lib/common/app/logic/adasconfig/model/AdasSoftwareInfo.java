package lib.common.app.logic.adasconfig.model;

import app.diag.model.AdasSoftFile;

/** A configuration soft file of an ADAS product, checked when it is to be downloaded (AdasSoftFile). */
public class AdasSoftwareInfo extends AdasSoftFile {
}
