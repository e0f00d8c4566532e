/*
 * Turns a segmentation expression into a yes/no answer by running it through the shared
 * ExpressionParser and treating an integer result of 1 or more as true.
 */
package abbi.io.abbisdk;

public class ExpressionEvaluator {

    public static ExpressionParser parser = new ExpressionParser();

    public static boolean evaluate(String expression) {
        boolean result = false;
        try {
            // An empty expression matches everyone. A null expression throws here and is reported
            // as false.
            if (expression.isEmpty()) {
                Logger.verbose(Logger.LogCategory.SEGMENTATION, "Expression is empty, return true");
                return true;
            }
        } catch (Exception ex) {
            Logger.exception(ex);
            Logger.categoryError(Logger.LogCategory.SEGMENTATION, "===ERR eval " + expression + " , " + ex.getLocalizedMessage());
            return false;
        }

        try {
            Integer evalResult = parser.evaluate(expression);
            // Zero or a negative result means false. A null result fails on unboxing, and the
            // catch leaves result false, as does any parser exception.
            if (evalResult >= 1) {
                result = true;
            }
            Logger.verbose(Logger.LogCategory.SEGMENTATION, "Expression before eval: %s\nExpression after eval: %s", expression, result);

        } catch (Exception ex) {
            try {
                Logger.categoryError(Logger.LogCategory.SEGMENTATION, "Failed to eval : " + ex.getLocalizedMessage());
            } catch (Exception exx) {
                Logger.exception(exx);
                Logger.categoryError(Logger.LogCategory.SEGMENTATION, "===ERR eval " + expression + " , " + exx.getLocalizedMessage());
            }
        }
        return result;
    }
}
