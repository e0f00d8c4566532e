package app.core.pro.util.model;

public class CarIcon {
}
