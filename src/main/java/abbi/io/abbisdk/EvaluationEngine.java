package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

/**
 * Whether a campaign's audience rule holds now: the campaign's "segment" expression (key of this
 * build) with its getters resolved, evaluated as a rule; a campaign without one is for everyone.
 */
public class EvaluationEngine {

    private static EvaluationEngine instance;

    public static synchronized EvaluationEngine getInstance() {
        if (instance == null) {
            instance = new EvaluationEngine();
        }
        return instance;
    }

    public boolean evaluate(long promotionId) {
        WMPromotionObject promotion = CounterManager.getInstance().getPromotion(promotionId);
        if (promotion == null || promotion.getData() == null) {
            return false;
        }
        String segment = promotion.getData().optString("segment", "");
        return ExpressionEvaluator.evaluate(ValueResolver.resolveExpression(segment));
    }
}
