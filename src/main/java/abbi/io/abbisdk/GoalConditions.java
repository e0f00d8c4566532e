package abbi.io.abbisdk;

/** GOAL_REACHED(goal): whether the goal was ever reached on this device. */
public class GoalConditions {

    public static ListFunction goalReached() {
        return ElementConditions.onText(new ElementConditions.TextCheck() {
            public boolean test(String goal) {
                return GoalTracker.getInstance().countGoals(goal, "any", null, null, null) > 0;
            }
        }, false);
    }
}
