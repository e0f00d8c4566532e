/*
 * Sets two static flags read elsewhere. The unit-change flag lives in MeasureConversionBean, and
 * the conversion type lives in BasicDataStreamBean, so every user of those classes sees the
 * change.
 */
package app.selsaza;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.utils.MeasureConversionBean;

import java.util.List;

/** CONVERSION SETTINGS. */
public class ConversionSettings {

    public static boolean canChangeUnit;

    public static void setCanChangeUnit(boolean canChangeUnit) {
        if (MeasureConversionBean.bCanChangeUnit != canChangeUnit) {
            MeasureConversionBean.bCanChangeUnit = canChangeUnit;
        }
    }

    /**
     * Stores the type in a static field shared by all beans and returns the same list unchanged;
     * no bean in the list is touched.
     */
    public static List<BasicDataStreamBean> setConversionType(int conversionType, List<BasicDataStreamBean> beans) {
        BasicDataStreamBean.currconversionType = conversionType;
        return beans;
    }
}
