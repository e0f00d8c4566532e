package im.util;

public class PromotionApi {

    /** Whether a service of the given class name runs now: the same check as ServiceUtils. */
    public static boolean isServiceRunning(android.content.Context context, String className) {
        return app.service.ServiceUtils.isServiceRunning(context, className);
    }
}
