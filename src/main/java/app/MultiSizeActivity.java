package app;

public interface MultiSizeActivity {
    void setOnMutiSizeChangeListener(SizeChangeListener listener);

    int getWindowPercent();
}
