package abbi.io.abbisdk;

import java.util.List;

/**
 * Rule conditions on a tracked element, named by its id as the one argument: whether it is on
 * screen (active), shown now, was shown (shown or dismissed since), is or was interacted with
 * (muted now, snoozed at some time). An element that is not tracked is neither.
 */
public class ElementConditions {

    private interface Check {
        boolean test(ExperienceTracker tracker);
    }

    /** A rule condition on its one text argument (the rule engine's other conditions use it too). */
    interface TextCheck {
        boolean test(String text);
    }

    /** 1 when check holds for the argument's text (0 when negated), 0 without an argument. */
    static ListFunction onText(final TextCheck check, final boolean negate) {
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
                return (check.test(lParams.get(0).getText()) != negate) ? 1 : 0;
            }
        };
    }

    private static ListFunction condition(final Check check, final boolean negate) {
        return onText(new TextCheck() {
            public boolean test(String id) {
                ExperienceTracker tracker = ElementTracker.getInstance().getElement(id);
                return tracker != null && check.test(tracker);
            }
        }, negate);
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
