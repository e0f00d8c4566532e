package app.common.pro.widget.dialog;

public class UpgradeTipDialog {
}
