package vendor.core.pro.ui.leftmenu.provider;

import app.ui.menu.MineMenuProvider;

/** The personal center's menu on Pad9 devices: the "mine" menu with its Pad9 icons. */
public class Pad9MenuItemProvider extends MineMenuProvider {
}
