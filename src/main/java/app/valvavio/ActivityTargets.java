package app.valvavio;

import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.setting.SettingActivity;

public class ActivityTargets {
    public static final Class[] activities = {
            HomePageActivityNew.class,
            MineActivity.class,
            SettingActivity.class
    };
}
