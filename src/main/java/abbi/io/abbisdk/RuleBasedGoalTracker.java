/*
 * Sends goal events when rule expressions from the server config become true. The constructor
 * reads send_goal rules from AccessibilityHelper into goals and registers the elements named in
 * every rule expression with ElementTracker. When there is at least one goal, it also starts a
 * task on the sampler thread that evaluates all goals at once and then every sampleIntervalMs. A
 * goal fires only when its expression is true while its sent flag is false. The flag then follows
 * the latest result, so a goal fires again after its expression goes false and back to true.
 * Foreground broadcasts start sampling and background broadcasts stop it.
 */
package abbi.io.abbisdk;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RuleBasedGoalTracker implements EventBus.BroadcastObserver {

    /**
     * Goals built by loadGoals; the sampling thread reads the list, and reloadGoals clears and
     * refills it.
     */
    public ArrayList<RuleGoal> goals = new ArrayList<>();

    /**
     * Non-null while sampling runs. startSampling checks it to avoid posting a second loop, and
     * stopSampling nulls it so that a running pass does not repost.
     */
    public Runnable sampleTask = null;

    /**
     * Delay in milliseconds between the end of one evaluation pass and the start of the next.
     */
    public int sampleIntervalMs = 1000;

    public AccessibilityHelper config;

    public TaskThread sampler;

    public RuleBasedGoalTracker(AccessibilityHelper config) {
        // Subscribes before loading goals, so a later foreground broadcast starts sampling even
        // when the constructor returns early because there are no goals.
        EventBus.getInstance().register(this, "walkme.sdk.IS_APP_FOREGROUND");
        this.config = config;
        loadGoals();
        registerExpressions();
        // initialize sampler
        sampler = new TaskThread("RuleBasedGoal");
        if (goals.isEmpty()) {
            // no need to run
            return;
        }
        startSampling();
    }

    /**
     * Resolves a $ATT_<id> value through the data source with that id. For "$ATT_price" the split
     * gives "price". A data source with id "price" and an APP_PUBLIC getter is resolved with
     * resolvePublic, while a getter with none of the three prefixes is kept as a literal. A
     * resolver match returns at once, but a literal keeps the search going, so the last matching
     * literal wins. No match, a missing underscore or any exception gives the empty string.
     */
    private String resolveAttributeValue(String element) {

        // check for DS if exist in $ATT_ DS tag
        // if exist get its getter
        String defaultValue = "";
        String[] resolvedAtt = null;
        String dataSrcId = null;
        try {
            resolvedAtt = element.split("_");
            dataSrcId = resolvedAtt[1];
            ArrayList<DataSourceDescriptor> dataSources = config.getDataSources();
            if (dataSources != null) {
                for (int i = 0; i < dataSources.size(); i++) {
                    DataSourceDescriptor ds = dataSources.get(i);
                    String dsId = ds.getId();
                    if (dsId != null && dsId.equals(dataSrcId)) {
                        String getter = ds.getGetter();
                        if (getter != null) {
                            // APP_PUBLIC is tested before APP because every APP_PUBLIC getter also
                            // starts with APP.
                            if (getter.startsWith("ABBI")) {
                                return ValueResolver.resolveAbbi(String.valueOf(getter));
                            }
                            else if (getter.startsWith("APP_PUBLIC")) {
                                return ValueResolver.resolvePublic(String.valueOf(getter));
                            }
                            else if (getter.startsWith("APP")) {
                                return ValueResolver.resolveApp(String.valueOf(getter));
                            } else {
                                defaultValue = getter;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            Logger.error("stopSampling#run() error: " + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * Builds the attribute map for a goal, resolving prefixed values. Returns an empty map when the
     * goal has no attributes, and null when any value fails. A null map means processGoal sends nothing.
     */
    private HashMap<String, Object> collectAttributes(RuleGoal goal) {
        try {
            // goal attributes
            if (goal.getAttributes() == null) {
                return new HashMap<>();
            }
            Iterator<String> keysIt = goal.getAttributes().keys();
            HashMap<String, Object> attributeMap = new HashMap<>();
            String key = null;
            while(keysIt.hasNext()) {
                key = keysIt.next();
                String value = goal.getAttributes().getString(key);
                // The prefixes are tested in this order so that the shorter APP test does not take
                // APP_PUBLIC values; a value with none of the prefixes is kept as written.
                if (value.startsWith("ABBI")) {
                    value = ValueResolver.resolveAbbi(String.valueOf(value));
                }
                else if (value.startsWith("APP_PUBLIC")) {
                    value = ValueResolver.resolvePublic(String.valueOf(value));
                }
                else if (value.startsWith("APP")) {
                    value = ValueResolver.resolveApp(String.valueOf(value));
                }
                else if (value.startsWith("$ATT")) {
                    value = resolveAttributeValue(value);
                }
                attributeMap.put(key, value);
            }
            return attributeMap;
        }
        catch (Exception e) {
            Logger.error(e.toString());
            return null;
        }
    }

    /**
     * Sends only on a transition, so a goal already marked sent is skipped for as long as its
     * expression stays true.
     */
    private void processGoal(Boolean exprValue, RuleGoal ruleGoal) {
        try {
            // if not sent and true
            if ( !ruleGoal.isSent() && exprValue) {
                // collect attributes
                Map<String, Object> attributeMap = collectAttributes(ruleGoal);
                Map<String, Object> user = SdkRegistry.getInstance().getUserStore().getAttributes();
                if (attributeMap != null) {
                    // User attributes are added under the key users, replacing any goal attribute
                    // of that name.
                    attributeMap.put("users", user);
                    // send goal
                    String goalId = ruleGoal.getId();
                    ABBIManager.sendEvent(goalId, attributeMap, "RBG");
                    String evAttributes = attributeMap.toString();
                    Logger.debug("Rule Base Goals Event Sent, goal-id:" + goalId +  " Attribute: " + evAttributes);
                }
            }
            // This runs even when the attribute map was null. A true result whose attributes fail
            // to resolve therefore marks the goal as sent without sending it.
            ruleGoal.setSent(exprValue);
        }
        catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    /**
     * Runs on the sampler thread. Each goal's expression is resolved with current values,
     * evaluated and passed to processGoal, and goals without an expression are skipped. An
     * exception while resolving or evaluating ends the pass, and the remaining goals wait for the
     * next tick.
     */
    private void evaluateGoals() {
        try {
            for (RuleGoal ruleGoal : goals) {
                String expStr = ruleGoal.getExpression();
                if (expStr == null) {
                    continue;
                }
                String resolvedExp = ValueResolver.resolveExpression(expStr);
                Boolean exprValue = ExpressionEvaluator.evaluate(resolvedExp);
                processGoal(exprValue, ruleGoal);
            }
        }
        catch (Exception e) {
            Logger.error("evalExpr, " + e.toString());
        }
    }

    /**
     * Keeps only rules of type send_goal with a non-empty goal_id, in their config order; other
     * rules still feed registerExpressions. A null rules array adds nothing. A malformed entry
     * ends the load, keeping the goals read before it.
     */
    private void loadGoals() {
        try {
            JSONArray goalsJsonArr = config.getRules();
            if (goalsJsonArr != null) {
                for (int i = 0; i < goalsJsonArr.length(); i++) {
                    JSONObject ruleJsonObj = goalsJsonArr.getJSONObject(i);
                    String type = ruleJsonObj.optString("type");
                    if (type.equals("send_goal") && !TextUtils.isEmpty(ruleJsonObj.optString("goal_id"))) {
                        RuleGoal goal = new RuleGoal(ruleJsonObj);
                        goals.add(goal);
                        String goalId = goal.getId();
                        String goalExp = goal.getExpression() != null ? goal.getExpression() : "";
                        Object goalAtts = goal.getAttributes() !=  null ? goal.getAttributes() : "";
                        Logger.info("Start tracking rule-based goal from server: \nID: "+ goalId + " ; Expression: "+goalExp+" ; Atts: " + goalAtts);
                    }
                }
            }
        }
        catch(Exception e) {
            Logger.error("setRuleBaseArrayList, " + e.toString());
        }
    }

    /**
     * Rebuilds the goal list from the current config and re-registers the expression elements with
     * the current ElementTracker instance. It neither starts nor stops sampling, so a running task
     * uses the new list on its next pass.
     */
    public void reloadGoals() {
        goals.clear();
        loadGoals();
        registerExpressions();
    }

    @Override
    public void onBroadcast(String key, Bundle data) {
        Logger.verbose("onBroadcastEvent() called with key: %s", key);
        switch (key) {
            case "walkme.sdk.IS_APP_FOREGROUND":
                // A bundle without the flag counts as foreground.
                boolean isForeground = data.getBoolean("walkme.sdk.IS_APP_FOREGROUND", true);
                if (isForeground) { // app is in foreground
                    Logger.debug("foreground startSample");
                    startSampling();
                } else { // app is in background or killed
                    Logger.debug("background stopSampling");
                    stopSampling();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Collects the elements referenced by every rule expression, including non-goal rules, and
     * registers them with ElementTracker at version 0. A rule without an expression is logged and
     * skipped. A null rules array registers no elements.
     */
    private void registerExpressions() {
        List<String> descriptionList = new ArrayList<>();
        JSONArray goalsJsonArr = config.getRules();
        for (int i = 0; goalsJsonArr != null && i < goalsJsonArr.length(); i++) {
            try {
                JSONObject ruleJsonObj = goalsJsonArr.getJSONObject(i);
                String expression = ruleJsonObj.getString("expression");
                List<String> tmp = StyleReader.parseExpression(expression);
                descriptionList.addAll(tmp);
            }
            catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
        // The element config map is passed with version 0, and the collected ids decide which of
        // its elements start as visible.
        ElementTracker.getInstance().updateElements(descriptionList, config.getElementsConfig(), 0);
    }

    /**
     * Synchronized with the null check on sampleTask, so repeated foreground broadcasts start only
     * one loop. The first pass is posted without delay, and each pass reposts itself while
     * sampleTask is still set.
     */
    private synchronized void startSampling() {
        try {
            if (sampleTask == null) {
                sampleTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // evaluate goals and reschedule while sampling is active
                            evaluateGoals();
                            if (sampleTask != null) {
                                sampler.postDelayed(sampleTask, sampleIntervalMs);
                            }
                        } catch (Exception e) {
                            Logger.error(e.getMessage());
                        }
                    }
                };
                sampler.post(sampleTask);
            }
        }
        catch (Exception e) {
            Logger.error("failed to start sample " + e.getMessage());
        }
    }

    /**
     * Nulling sampleTask first means a pass that is already running will not repost; the sampler
     * thread is then stopped.
     */
    public void stopSampling() {
        try {
            sampleTask = null;
            sampler.stop();
        }
        catch (Exception e) {
            Logger.error("failed to stop sample " + e.getMessage());
        }
    }
}
