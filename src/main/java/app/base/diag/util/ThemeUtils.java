package app.base.diag.util;

public class ThemeUtils {
}
