package app.core.framework.utils;

public class ToastUtil {
}
