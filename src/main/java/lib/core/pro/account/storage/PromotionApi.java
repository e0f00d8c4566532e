package lib.core.pro.account.storage;

public class PromotionApi {
}
