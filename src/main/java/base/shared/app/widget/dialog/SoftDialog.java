package base.shared.app.widget.dialog;

public class SoftDialog {
}
