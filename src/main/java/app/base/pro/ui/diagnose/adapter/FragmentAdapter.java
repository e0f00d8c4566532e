package app.base.pro.ui.diagnose.adapter;

public class FragmentAdapter {
}
