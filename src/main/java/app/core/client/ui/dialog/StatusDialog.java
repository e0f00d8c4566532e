package app.core.client.ui.dialog;

public class StatusDialog {
}
