package core.kit.pro.module.menu;

/** An entry of a screen's title menu; screens that have a title menu list theirs (getMenuItems). */
public class TitleMenuItem {
}
