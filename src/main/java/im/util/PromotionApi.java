package im.util;

public class PromotionApi {
}
