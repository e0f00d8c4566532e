/*
 * Supplies a four-entry grid size array whose second entry follows the multi-window share: 2 at
 * 33, 3 at 50, 4 at 67, and 5 at 100 or outside multi-window mode.
 */
package com.renvenix.x431pro.activity;

import app.util5.AppUtils;

public abstract class MutiIconFragment extends BaseIconsFragment {

    @Override
    public void onMultiWindowChange(int type, int value) {
        super.onMultiWindowChange(type, value);
    }

    @Override
    public int[] getGridSizes() {
        int[] gridSizes = {3, 5, 5, 4};
        // Any other windowPercent keeps the default {3, 5, 5, 4}.
        if (AppUtils.isMultiWindowMode(mContext)) {
            if (windowPercent == 33) {
                gridSizes = new int[]{3, 2, 5, 4};
            } else if (windowPercent == 50) {
                gridSizes = new int[]{3, 3, 5, 4};
            } else if (windowPercent == 67) {
                gridSizes = new int[]{3, 4, 5, 4};
            } else if (windowPercent == 100) {
                gridSizes = new int[]{3, 5, 5, 4};
            }
        }
        return gridSizes;
    }

}
