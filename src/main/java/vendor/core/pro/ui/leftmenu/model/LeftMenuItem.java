package vendor.core.pro.ui.leftmenu.model;

import ui.item.MultiItemViewBean;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class LeftMenuItem extends MultiItemViewBean {
}
