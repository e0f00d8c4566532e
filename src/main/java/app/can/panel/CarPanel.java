package app.can.panel;

public class CarPanel {
}
