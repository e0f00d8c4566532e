package app.db.session;

public class PatternConstants {
    public static class DatabaseOpenHelper {
    }

    public static class DevOpenHelper {
    }
}
