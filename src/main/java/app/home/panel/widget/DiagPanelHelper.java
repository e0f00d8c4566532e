package app.home.panel.widget;

public class DiagPanelHelper {
}
