package app.tools.pager;

public class DiagPagerAdapter {
}
