package lib.core.pro.config;

/** Keys of the settings store used by the HD pro icon page. */
public class ConfigKeys {

    /** Prefix of the stored traditional-diagnosis menu; the heavy-duty serial number follows it. */
    public static final String HDPRO_MENU = "HDPRO_TraditionalDiagnosis_";
}
