package abbi.io.abbisdk;

import java.util.List;

// Written for the abbi part from its callers; members are added from what they use.
/** GOAL_REACHED(goal): whether the goal was ever reached on this device. */
public class GoalConditions {

    public static ListFunction goalReached() {
        return new ListFunction(1) {
            @Override
            public boolean alwaysApplies() {
                return true;
            }

            @Override
            public Integer evaluate(List<Integer> param) {
                return 0;
            }

            @Override
            public Integer evaluateDefault(final List<ExpressionParser.Argument> lParams) {
                if (lParams.size() == 0 || lParams.get(0) == null || lParams.get(0).getText() == null) {
                    return 0;
                }
                return GoalTracker.getInstance().countGoals(lParams.get(0).getText(), "any", null, null, null) > 0 ? 1 : 0;
            }
        };
    }
}
