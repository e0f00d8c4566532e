package lib.core.app.utils;

import app.util5.CarInfo;

/** The installed version of a vehicle software package: the app's CarInfo (name, version, paths). */
public class SoftVersionInfo extends CarInfo {

    private static final long serialVersionUID = 1L;
}
