package app;

public interface SizeChangeListener {
    void onSizeChange(int widthPercent, int heightPercent);
}
