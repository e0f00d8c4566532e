package app.upgrade.listener;

public class DiagnoseDialog {
}
