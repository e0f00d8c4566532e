package shared.base.app.module.panel.controller;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class PanelController {
}
