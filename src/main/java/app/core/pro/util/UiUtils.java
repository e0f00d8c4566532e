package app.core.pro.util;

import app.util5.AppUtils;

/**
 * View helpers of the pro module: the common {@link AppUtils} (theme colours, split screen, fast
 * clicks) under the name these pages use.
 */
public class UiUtils extends AppUtils {
}
