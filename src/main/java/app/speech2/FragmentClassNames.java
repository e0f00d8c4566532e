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

/**
 * These fields are public, static and not final, so any code can reassign them. Anything comparing
 * against them sees the current value, which may not be the class name.
 */
public class FragmentClassNames {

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
}
