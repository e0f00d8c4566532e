/*
 * Gives each of fourteen screen fragments a string key equal to its class's fully qualified name,
 * for example "com.renvenix.x431pro.activity.mine.SerialNumberFragment" from
 * SerialNumberFragment.class.getName(). It then exposes those same strings under a second set of
 * upper-case aliases. All fields are public and static but not final, so any code can reassign
 * them.
 */
package app.speech2;

import com.renvenix.x431pro.activity.mine.CardStatusFragment;
import com.renvenix.x431pro.activity.mine.ConnectorActivateFragment;
import com.renvenix.x431pro.activity.mine.DPULinkManagerFragment;
import com.renvenix.x431pro.activity.mine.FirmwareFixFragment;
import com.renvenix.x431pro.activity.mine.ModifyPasswordFragment;
import com.renvenix.x431pro.activity.mine.PersonInformationFragment;
import com.renvenix.x431pro.activity.mine.ReportPagersFragment;
import com.renvenix.x431pro.activity.mine.SerialNumberFragment;
import com.renvenix.x431pro.activity.mine.ShowSampleDSFragment;
import com.renvenix.x431pro.activity.mine.StatisticsFragment;
import com.renvenix.x431pro.activity.mine.StoreSettingFragment;
import com.renvenix.x431pro.activity.setting.AboutFragment;
import com.renvenix.x431pro.activity.setting.PrintEditInfoFragment;
import com.renvenix.x431pro.activity.setting.WifiPrintSettingFragment;

public class FragmentClassNames {

    /**
     * Each value is computed once, when the class is initialized; for these top-level classes
     * getName returns the package name followed by the simple class name.
     */
    public static String serialNumberFragmentName = SerialNumberFragment.class.getName();
    public static String dpuLinkManagerFragmentName = DPULinkManagerFragment.class.getName();
    public static String reportPagersFragmentName = ReportPagersFragment.class.getName();
    public static String showSampleDSFragmentName = ShowSampleDSFragment.class.getName();
    public static String connectorActivateFragmentName = ConnectorActivateFragment.class.getName();
    public static String firmwareFixFragmentName = FirmwareFixFragment.class.getName();
    public static String cardStatusFragmentName = CardStatusFragment.class.getName();
    public static String personInformationFragmentName = PersonInformationFragment.class.getName();
    public static String storeSettingFragmentName = StoreSettingFragment.class.getName();
    public static String statisticsFragmentName = StatisticsFragment.class.getName();
    public static String modifyPasswordFragmentName = ModifyPasswordFragment.class.getName();
    public static String printEditInfoFragmentName = PrintEditInfoFragment.class.getName();
    public static String wifiPrintSettingFragmentName = WifiPrintSettingFragment.class.getName();
    public static String aboutFragmentName = AboutFragment.class.getName();

    // The names the home page's voice commands open, one per fragment above.
    public static String MY_REPORT = reportPagersFragmentName;
    /**
     * Each alias copies the string its field held at class initialization, so reassigning a name
     * field later leaves the alias unchanged. The aliases must stay below the fields they read,
     * because Java rejects a static initializer that reads a later static field by its simple
     * name.
     */
    public static String SAMPLE_DATASTREAM = showSampleDSFragmentName;
    public static String ACTIVATION = connectorActivateFragmentName;
    public static String FIRMWARE_FIX = firmwareFixFragmentName;
    public static String CARD_STATUS = cardStatusFragmentName;
    public static String MINE_INFO = personInformationFragmentName;
    public static String SMALLECO_STORE_SETTING = storeSettingFragmentName;
    public static String SMALLECO_STATISTICS = statisticsFragmentName;
    public static String MODIFY_PASSWORD = modifyPasswordFragmentName;
    public static String PRINT_INFO = printEditInfoFragmentName;
    public static String PRINT_SET = wifiPrintSettingFragmentName;
    public static String ABOUT = aboutFragmentName;
    /**
     * CONNECTOR holds the serial-number fragment's name, while ACTIVATION holds the
     * connector-activation fragment's name.
     */
    public static String CONNECTOR = serialNumberFragmentName;
    public static String DPU_LINK_MANAGER = dpuLinkManagerFragmentName;
}
