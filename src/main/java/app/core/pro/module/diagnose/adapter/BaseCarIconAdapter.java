package app.core.pro.module.diagnose.adapter;

public class BaseCarIconAdapter {
    public interface OnItemActionListener {
    }
}
