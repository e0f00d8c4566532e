package app.core.diag.ui.car.listener;

public interface CarItemListener {
}
