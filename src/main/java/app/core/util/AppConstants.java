package app.core.util;

public class AppConstants {
}
