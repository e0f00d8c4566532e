package app.core.pro.ui.dialog;

public class TipsDialog {
}
