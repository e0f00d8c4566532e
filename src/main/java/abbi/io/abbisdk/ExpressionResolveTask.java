package abbi.io.abbisdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Resolves a split step's expression off the main thread: its getters are replaced by their
 * values (ValueResolver) and the resolved expression is handed back on the main thread, or an
 * error when resolving failed.
 */
public class ExpressionResolveTask {
    public interface ResultListener {
        void onResult(String result, String error);
    }

    private final String expression;
    private final String reference;
    private final ResultListener listener;

    public ExpressionResolveTask(String expression, String reference, ResultListener listener) {
        this.expression = expression;
        this.reference = reference;
        this.listener = listener;
    }

    public void execute(final long promotionId) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    result = ValueResolver.resolveExpression(expression);
                } catch (Exception e) {
                    error = e.getMessage();
                    Logger.error(Logger.LogCategory.SWT, "failed to resolve split " + reference + " of promotion " + promotionId + ": " + error);
                }
                final String resolved = result;
                final String failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(resolved, failure);
                    }
                });
            }
        });
    }
}
