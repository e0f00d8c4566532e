package app.db.session;

public class PromotionApi {
    public static class DatabaseOpenHelper {
    }

    public static class DevOpenHelper {
    }
}
