package sdk.core.app.ui.dialog;

public class CarListDialog {
}
