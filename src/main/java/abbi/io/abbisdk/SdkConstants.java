package abbi.io.abbisdk;

/** Type names a resolved promotion link reports (PromotionResolver.PromotionInfo). */
public class SdkConstants {
    public static final String TYPE_PROMOTION = "shoutout";
    public static final String TYPE_SWT = "smart_walkthru";
    public static final String TYPE_SURVEY = "survey";
    public static final String TYPE_WALKTHROUGH = "walkthru";
    public static final String TYPE_LAUNCHER = "launcher";
}
