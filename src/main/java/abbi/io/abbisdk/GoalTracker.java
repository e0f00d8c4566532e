package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class GoalTracker {

    private static GoalTracker instance;

    public static synchronized GoalTracker getInstance() {
        if (instance == null) {
            instance = new GoalTracker();
        }
        return instance;
    }
}
