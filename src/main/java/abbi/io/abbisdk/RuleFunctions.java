/*
 * Builds a fresh case-insensitive map from rule function names to Expression instances, so each
 * call gets new objects. NOT is defined inline as a ListFunction over integer argument values. The
 * element, campaign, goal, view and schedule entries come from factory methods of their own
 * classes, and the names prefixed with ! map to the view negations.
 */
package abbi.io.abbisdk;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RuleFunctions {

    public static Map<String, Expression> buildFunctions() {
        // Lookups ignore case, so campaign_was_shown_in_session finds the same function as the
        // upper-case key.
        return new TreeMap<String, Expression>(String.CASE_INSENSITIVE_ORDER) {{
            // evaluate maps 0 to 1 and any other value, e.g. 5 or -1, to 0.
            this.put("NOT", new ListFunction(1) {
                @Override
                public Integer evaluate(final List<Integer> param) {
                    return (param.get(0) == 0) ? (1) : (0);
                }
            });
            put("ELEMENT_CURRENTLY_SHOWN", ElementConditions.currentlyShown());
            put("ELEMENT_CURRENTLY_NOT_SHOWN", ElementConditions.currentlyNotShown());
            put("ELEMENT_IS_EXISTS", ElementConditions.exists());
            put("ELEMENT_IS_NOT_EXISTS", ElementConditions.notExists());
            put("ELEMENT_WAS_INTERACTED", ElementConditions.wasInteracted());
            put("ELEMENT_WAS_NOT_INTERACTED", ElementConditions.wasNotInteracted());
            put("ELEMENT_IS_INTERACTED", ElementConditions.isInteracted());
            put("ELEMENT_WAS_SHOWN", ElementConditions.wasShown());
            put("ELEMENT_WAS_NOT_SHOWN", ElementConditions.wasNotShown());

            // Each campaign key gets its own CampaignFunction from the factory; the shown checks
            // take one argument and the interaction checks take two.
            put("CAMPAIGN_WAS_SHOWN_IN_SESSION", CampaignFunction.wasShownInSession());
            put("CAMPAIGN_WAS_NOT_SHOWN_IN_SESSION", CampaignFunction.wasNotShownInSession());
            put("CAMPAIGN_WAS_SHOWN_IN_PREVIOUS_SESSION", CampaignFunction.wasShownInPreviousSession());
            put("CAMPAIGN_WAS_NOT_SHOWN_IN_PREVIOUS_SESSION", CampaignFunction.wasNotShownInPreviousSession());
            put("CAMPAIGN_WAS_INTERACTED_IN_SESSION", CampaignFunction.wasInteractedInSession());
            put("CAMPAIGN_WAS_NOT_INTERACTED_IN_SESSION", CampaignFunction.wasNotInteractedInSession());
            put("CAMPAIGN_WAS_INTERACTED_IN_PREVIOUS_SESSION", CampaignFunction.wasInteractedInPreviousSession());
            put("CAMPAIGN_WAS_NOT_INTERACTED_IN_PREVIOUS_SESSION", CampaignFunction.wasNotInteractedInPreviousSession());

            put("GOAL_REACHED", GoalConditions.goalReached());

            // VISITED_VIEW and !VISITED_VIEW are separate keys; the ! is part of the name, not an
            // operator applied by this map.
            put("VISITED_VIEW", ViewConditions.visitedView());
            put("!VISITED_VIEW", ViewConditions.notVisitedView());
            put("VIEW", ViewConditions.currentView());
            put("!VIEW", ViewConditions.notCurrentView());

            put("SCHEDULE", ScheduleConditions.schedule());
            put("TIME_METRIC", ScheduleConditions.timeMetric());
        }};
    }
}
