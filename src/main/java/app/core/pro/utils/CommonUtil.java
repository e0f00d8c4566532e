package app.core.pro.utils;

import app.util5.AppUtils;

/**
 * Helpers of the pro module: the common {@link AppUtils} (repeat-click guard, device serial
 * number) under the name these pages use.
 */
public class CommonUtil extends AppUtils {
}
