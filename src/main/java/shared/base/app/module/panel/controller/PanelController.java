package shared.base.app.module.panel.controller;

public class PanelController {
}
