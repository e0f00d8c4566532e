package app.core.diag.ui.car.view;

public class CarIconHelper {
}
