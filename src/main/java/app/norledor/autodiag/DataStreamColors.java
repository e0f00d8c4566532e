/*
 * Gives data-stream items stable display colours and supplies a few layout sizes. An item is
 * reduced to a copy holding title, id and source unit, and matched by id and title against the
 * copies stored in two slot maps keyed by altPalette index. A matched item gets its slot's colour
 * back, and a new item takes the lowest free index. The fixed map is guarded by synchronizing on
 * the map itself, while the dynamic map has no lock. Reset and release only act while
 * GDApplication.isAltThemeEnabled() is true, and the layout getters switch on the static
 * isLandscape flag.
 */
package app.norledor.autodiag;

import android.graphics.Color;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.HashMap;

public class DataStreamColors
{
    /**
     * Widths in pixels returned by getScreenWidth; the static block sets 1440 for the
     * non-landscape case and 1920 for landscape.
     */
    public static int smallSize;
    public static int largeSize;
    
    /**
     * Selects the landscape value in getScreenWidth and getItemHeight; false until something
     * assigns it.
     */
    public static boolean isLandscape = false;
    static {
        DataStreamColors.smallSize = 1440;
        DataStreamColors.largeSize = 1920;
    }
    
    /**
     * Fifteen opaque colours, read by getColor only while the alternate theme is off.
     */
    public static final int[] palette = new int[] { Color.argb(255, 48, 129, 223), Color.argb(255, 255, 145, 120), Color.argb(255, 185, 36, 234), Color.argb(255, 209, 187, 0), Color.argb(255, 164, 12, 53), Color.argb(255, 17, 200, 86), Color.argb(255, 106, 31, 137), Color.argb(255, 255, 120, 0), Color.argb(255, 236, 16, 16), Color.argb(255, 0, 215, 207), Color.argb(255, 55, 34, 160), Color.argb(255, 15, 155, 160), Color.argb(255, 228, 30, 161), Color.argb(255, 81, 132, 9), Color.argb(255, 191, 108, 30) };
    
    /**
     * Sixteen opaque colours: read by getColor under the alternate theme, and the slot palette of
     * both assign methods, so each slot map holds at most 16 entries (keys 0 to 15).
     */
    public static final int[] altPalette = new int[] { Color.argb(255, 31, 249, 221), Color.argb(255, 233, 137, 35), Color.argb(255, 200, 22, 22), Color.argb(255, 21, 204, 47), Color.argb(255, 15, 117, 232), Color.argb(255, 209, 43, 234), Color.argb(255, 204, 192, 0), Color.argb(255, 131, 104, 10), Color.argb(255, 34, 148, 85), Color.argb(255, 123, 120, 255), Color.argb(255, 206, 27, 99), Color.argb(255, 167, 69, 30), Color.argb(255, 30, 164, 202), Color.argb(255, 241, 123, 123), Color.argb(255, 171, 79, 224), Color.argb(255, 97, 153, 37) };
    
    /**
     * Maps a slot index (an altPalette index) to the stored copy of the item that owns it; static,
     * so assignments persist until a reset or release.
     */
    public static HashMap<Integer, BasicDataStreamBean> fixedSlots = new HashMap<Integer, BasicDataStreamBean>();
    public static HashMap<Integer, BasicDataStreamBean> dynamicSlots = new HashMap<Integer, BasicDataStreamBean>();
    
    /**
     * Example: i = 3 gives palette[3] normally and altPalette[3] under the alternate theme; i = 15
     * exists only in altPalette, so with the theme off it falls through to opaque black, as does
     * any index past the active array.
     */
    public static int getColor(final int i) {
        if (GDApplication.isAltThemeEnabled()) {
            if (i < DataStreamColors.altPalette.length) {
                return DataStreamColors.altPalette[i];
            }
        }
        else if (i < DataStreamColors.palette.length) {
            return DataStreamColors.palette[i];
        }
        return Color.argb(255, 0, 0, 0);
    }
    
    /**
     * Equals the length of palette; altPalette holds one more colour.
     */
    public static int getMaxColors() {
        return 15;
    }
    
    /**
     * Returns the colour of the slot already held by an item with the same id and title; otherwise
     * claims the lowest free slot. Example: slots 0, 1 and 3 taken, a new item gets slot 2 and
     * altPalette[2]. With all 16 taken it stores nothing and returns opaque black.
     */
    public static int assignDynamicColor(final BasicDataStreamBean basicDataStreamBean) {
        // The map stores this fresh bean rather than the caller's, so later setter calls on the
        // caller's bean do not change what it matches against.
        final BasicDataStreamBean basicDataStreamBean2 = new BasicDataStreamBean();
        basicDataStreamBean2.setTitle(basicDataStreamBean.getTitle());
        basicDataStreamBean2.setId(basicDataStreamBean.getId());
        basicDataStreamBean2.setUnit(basicDataStreamBean.getSrcUnit());
        for (final Integer n : DataStreamColors.dynamicSlots.keySet()) {
            if (basicDataStreamBean2.equalsByIDAndTitle(DataStreamColors.dynamicSlots.get(n))) {
                return DataStreamColors.altPalette[n];
            }
        }
        // Scanning from 0 means a slot freed by releaseDynamicColor is the first one handed out
        // again.
        for (int i = 0; i < DataStreamColors.altPalette.length; ++i) {
            if (!DataStreamColors.dynamicSlots.containsKey(i)) {
                DataStreamColors.dynamicSlots.put(i, basicDataStreamBean2);
                return DataStreamColors.altPalette[i];
            }
        }
        return Color.argb(255, 0, 0, 0);
    }
    
    /**
     * Outside the alternate theme the existing slot assignments are kept.
     */
    public static void resetDynamicColors() {
        if (GDApplication.isAltThemeEnabled()) {
            DataStreamColors.dynamicSlots.clear();
        }
    }
    
    /**
     * Same match-then-claim steps as assignDynamicColor, but under the map's lock, so a lookup and
     * the following put cannot interleave with resetFixedColors or releaseFixedColor.
     */
    public static int assignFixedColor(final BasicDataStreamBean basicDataStreamBean) {
        final BasicDataStreamBean basicDataStreamBean2 = new BasicDataStreamBean();
        basicDataStreamBean2.setTitle(basicDataStreamBean.getTitle());
        basicDataStreamBean2.setId(basicDataStreamBean.getId());
        basicDataStreamBean2.setUnit(basicDataStreamBean.getSrcUnit());
        // This lookup reads the map inside the lock, together with the slot assignment below.
        synchronized (DataStreamColors.fixedSlots) {
            for (final Integer n : DataStreamColors.fixedSlots.keySet()) {
                if (basicDataStreamBean2.equalsByIDAndTitle(DataStreamColors.fixedSlots.get(n))) {
                    return DataStreamColors.altPalette[n];
                }
            }
            for (int i = 0; i < DataStreamColors.altPalette.length; ++i) {
                if (!DataStreamColors.fixedSlots.containsKey(i)) {
                    DataStreamColors.fixedSlots.put(i, basicDataStreamBean2);
                    return DataStreamColors.altPalette[i];
                }
            }
            // all slots taken: reuse slot 1
            final Integer value = 1;
            if (DataStreamColors.fixedSlots.containsKey(value)) {
                DataStreamColors.fixedSlots.remove(value);
            }
            DataStreamColors.fixedSlots.put(1, basicDataStreamBean2);
            return Color.argb(255, 233, 137, 35);
        }
    }
    
    public static void resetFixedColors() {
        if (GDApplication.isAltThemeEnabled()) {
            synchronized (DataStreamColors.fixedSlots) {
                DataStreamColors.fixedSlots.clear();
            }
        }
    }
    
    /**
     * Gives 1920 in landscape and 1440 otherwise, as long as the public size fields keep their
     * static-block values.
     */
    public static int getScreenWidth() {
        if (DataStreamColors.isLandscape) {
            return DataStreamColors.largeSize;
        }
        return DataStreamColors.smallSize;
    }
    
    public static int getItemHeight() {
        if (DataStreamColors.isLandscape) {
            return 240;
        }
        return 180;
    }
    
    /**
     * The padding is 90 in both orientations.
     */
    public static int getPadding() {
        if (DataStreamColors.isLandscape) {
            return 90;
        }
        return 90;
    }
    
    /**
     * Removes the first slot whose copy matches by id and title; no-op without a match or outside
     * the alternate theme.
     */
    public static void releaseFixedColor(final BasicDataStreamBean basicDataStreamBean) {
        if (GDApplication.isAltThemeEnabled()) {
            final BasicDataStreamBean basicDataStreamBean2 = new BasicDataStreamBean();
            basicDataStreamBean2.setTitle(basicDataStreamBean.getTitle());
            basicDataStreamBean2.setId(basicDataStreamBean.getId());
            basicDataStreamBean2.setUnit(basicDataStreamBean.getSrcUnit());
            synchronized (DataStreamColors.fixedSlots) {
                for (final Integer n : DataStreamColors.fixedSlots.keySet()) {
                    if (basicDataStreamBean2.equalsByIDAndTitle(DataStreamColors.fixedSlots.get(n))) {
                        DataStreamColors.fixedSlots.remove(n);
                        // Leaving the loop right after remove avoids continuing a keySet iteration
                        // over a map that was just changed, which would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Unlike releaseFixedColor, this matches with the caller's bean directly and takes no lock.
     */
    public static void releaseDynamicColor(final BasicDataStreamBean basicDataStreamBean) {
        if (GDApplication.isAltThemeEnabled()) {
            for (final Integer n : DataStreamColors.dynamicSlots.keySet()) {
                if (basicDataStreamBean.equalsByIDAndTitle(DataStreamColors.dynamicSlots.get(n))) {
                    DataStreamColors.dynamicSlots.remove(n);
                    break;
                }
            }
        }
    }
}
