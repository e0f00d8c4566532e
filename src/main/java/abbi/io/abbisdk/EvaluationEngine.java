package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class EvaluationEngine {

    private static EvaluationEngine instance;

    public static synchronized EvaluationEngine getInstance() {
        if (instance == null) {
            instance = new EvaluationEngine();
        }
        return instance;
    }
}
