package ext.diag.app.widget.dialog;

public abstract class ConfirmDialog {
    public void onCancel() {
    }

    public void onConfirm() {
    }
}
