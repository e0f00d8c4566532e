package app.core.diag.ui.car.model;

public class SoftDetail {
}
