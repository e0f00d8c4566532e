package lib.core.pro.utils;

import app.util5.CarInfo;

/** The download record of a vehicle software package: the app's CarInfo (name, version, paths). */
public class DownloadSoftInfo extends CarInfo {

    private static final long serialVersionUID = 1L;
}
