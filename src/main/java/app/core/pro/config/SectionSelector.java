package app.core.pro.config;

import app.config.BaseSingleton;

/** The side-menu selection of the settings pages; its listener is the shell's (BaseSingleton). */
public class SectionSelector {
    public interface Selectable extends BaseSingleton.Selectable {
    }
}
