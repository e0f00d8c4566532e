package app;

public interface MultiSizeActivity {
}
