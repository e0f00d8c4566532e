package app.tools.pager;

public class TabAdapter {
}
