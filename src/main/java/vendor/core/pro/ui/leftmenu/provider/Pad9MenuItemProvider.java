package vendor.core.pro.ui.leftmenu.provider;

import app.ui.menu.MenuItemProvider;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class Pad9MenuItemProvider extends MenuItemProvider {
}
