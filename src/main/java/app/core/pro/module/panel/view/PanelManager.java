package app.core.pro.module.panel.view;

public class PanelManager {
}
