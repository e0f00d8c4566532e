package app.core.common.view.window;

public class WindowHelper {
}
