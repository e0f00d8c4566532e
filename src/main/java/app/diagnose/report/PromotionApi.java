package app.diagnose.report;

public class PromotionApi {
}
