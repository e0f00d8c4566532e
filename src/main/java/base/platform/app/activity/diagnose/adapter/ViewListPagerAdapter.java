package base.platform.app.activity.diagnose.adapter;

public class ViewListPagerAdapter {
}
