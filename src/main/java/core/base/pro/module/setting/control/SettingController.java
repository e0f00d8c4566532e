package core.base.pro.module.setting.control;

/** The settings controller the upgrade page holds (nothing of it is read yet). */
public class SettingController {
}
