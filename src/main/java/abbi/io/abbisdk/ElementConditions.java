package abbi.io.abbisdk;

import java.util.List;

// Written for the abbi part from its callers; members are added from what they use.
/**
 * Rule conditions on a tracked element, named by its id as the one argument: whether it is on
 * screen (active), shown now, was shown (shown or dismissed since), is or was interacted with
 * (muted now, snoozed at some time). An element that is not tracked is neither.
 */
public class ElementConditions {

    private interface Check {
        boolean test(ExperienceTracker tracker);
    }

    private static ListFunction condition(final Check check, final boolean negate) {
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
                ExperienceTracker tracker = ElementTracker.getInstance().getElement(lParams.get(0).getText());
                boolean result = tracker != null && check.test(tracker);
                return (result != negate) ? 1 : 0;
            }
        };
    }

    private static final Check SHOWN = new Check() {
        public boolean test(ExperienceTracker t) { return t.isShown(); }
    };
    private static final Check EXISTS = new Check() {
        public boolean test(ExperienceTracker t) { return t.isActive(); }
    };
    private static final Check INTERACTED = new Check() {
        public boolean test(ExperienceTracker t) { return t.isMuted(); }
    };
    private static final Check WAS_INTERACTED = new Check() {
        public boolean test(ExperienceTracker t) { return t.snoozedAt != -1; }
    };
    private static final Check WAS_SHOWN = new Check() {
        public boolean test(ExperienceTracker t) { return t.isShown() || t.isDismissed(); }
    };

    public static ListFunction currentlyShown() { return condition(SHOWN, false); }

    public static ListFunction currentlyNotShown() { return condition(SHOWN, true); }

    public static ListFunction exists() { return condition(EXISTS, false); }

    public static ListFunction notExists() { return condition(EXISTS, true); }

    public static ListFunction isInteracted() { return condition(INTERACTED, false); }

    public static ListFunction wasInteracted() { return condition(WAS_INTERACTED, false); }

    public static ListFunction wasNotInteracted() { return condition(WAS_INTERACTED, true); }

    public static ListFunction wasShown() { return condition(WAS_SHOWN, false); }

    public static ListFunction wasNotShown() { return condition(WAS_SHOWN, true); }
}
