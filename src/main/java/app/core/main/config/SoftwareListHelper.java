package app.core.main.config;

import app.config.CarSoftHelper;

/** The car software list jobs (loadSoftwareList, ...) of CarSoftHelper under this name. */
public class SoftwareListHelper extends CarSoftHelper {
}
