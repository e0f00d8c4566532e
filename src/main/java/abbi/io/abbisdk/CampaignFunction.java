/*
 * Builds the campaign rule functions that report, as 1 or 0, whether a campaign was shown in the
 * current or a previous session, or whether any of its listed call-to-action ids was triggered
 * there. Each factory returns a fresh anonymous subclass that overrides evaluateDefault. Because
 * alwaysApplies is true, ListFunction.resolve sends evaluation to evaluateDefault with the raw
 * arguments, whose text carries the campaign id and the id list. Every variant first checks
 * AppState and returns 1 when conditions are bypassed, even for the negated variants. Shown checks
 * read CampaignHistory, and interaction checks read CtaManager.
 */
package abbi.io.abbisdk;

import android.text.TextUtils;

import java.util.List;

/**
 * Base for the campaign functions; argCount is passed through unchanged, 1 for the shown checks
 * and 2 (campaign id, id list) for the interaction checks.
 */
public class CampaignFunction extends ListFunction {

        public CampaignFunction(int argCount) {
            super(argCount);
        }

        /**
         * Returning true makes ListFunction.resolve call evaluateDefault with the unevaluated
         * arguments, so the text of each argument stays available to the factories below.
         */
        @Override
        public boolean alwaysApplies() { return true; }
        /**
         * Not reached through ListFunction.resolve while alwaysApplies is true; it returns 0 for
         * any input.
         */
        @Override
        public Integer evaluate(List<Integer> param) {
            return 0;
    }

    public static CampaignFunction wasNotShownInSession() {

        return new CampaignFunction(1) {
            @Override
            public Integer evaluateDefault(final List<ExpressionParser.Argument> lParams) {
                if(AppState.getInstance().shouldBypassConditions()) {
                    return 1;
                }
                // The first argument's text is parsed as a long campaign id; with no argument or
                // no text the result is 0, so this negated check also yields 0 in that case.
                if(lParams.size() > 0 &&   lParams.get(0) != null  && lParams.get(0).getText() != null) {
                    // Inverts the history lookup: a shown campaign gives 0 and one not shown gives
                    // 1.
                    return CampaignHistory.getInstance().wasShownInSession(Long.parseLong(lParams.get(0).getText())) ? 0 : 1 ;
                }
                return 0;
            }
        };
    }

    public static CampaignFunction wasShownInSession() {

        return new CampaignFunction(1) {
            @Override
            public Integer evaluateDefault(final List<ExpressionParser.Argument> lParams) {
                if(AppState.getInstance().shouldBypassConditions()) {
                    return 1;
                }
                if(lParams.size() > 0 &&   lParams.get(0) != null  && lParams.get(0).getText() != null) {
                    return CampaignHistory.getInstance().wasShownInSession(Long.parseLong(lParams.get(0).getText())) ? 1 : 0 ;
                }
                return 0;
            }
        };
    }

    public static CampaignFunction wasShownInPreviousSession() {

        return new CampaignFunction(1) {
            @Override
            public Integer evaluateDefault(final List<ExpressionParser.Argument> lParams) {
                if(AppState.getInstance().shouldBypassConditions()) {
                    return 1;
                }
                if(lParams.size() > 0 &&   lParams.get(0) != null  && lParams.get(0).getText() != null) {
                    // Same argument handling as the current-session check, but the lookup goes to
                    // wasShownInPreviousSession.
                    return CampaignHistory.getInstance().wasShownInPreviousSession(Long.parseLong(lParams.get(0).getText())) ? 1 : 0 ;
                }
                return 0;
            }
        };
    }


    public static CampaignFunction wasNotShownInPreviousSession() {

        return new CampaignFunction(1) {
            @Override
            public Integer evaluateDefault(final List<ExpressionParser.Argument> lParams) {
                if(AppState.getInstance().shouldBypassConditions()) {
                    return 1;
                }
                if(lParams.size() > 0 &&   lParams.get(0) != null  && lParams.get(0).getText() != null) {
                    return CampaignHistory.getInstance().wasShownInPreviousSession(Long.parseLong(lParams.get(0).getText())) ? 0 : 1;
                }
                return 0;
            }
        };
    }

    public static CampaignFunction wasInteractedInSession() {

        return new CampaignFunction(2) {
            @Override
            public Integer evaluateDefault(final List<ExpressionParser.Argument> lParams) {
                if(AppState.getInstance().shouldBypassConditions())
                    return 1;
                // Both arguments are read by position, so the list must hold at least two entries:
                // the first is the campaign id text and the second the id list text.
                String campaignIdString =lParams.get(0).getText();
                String ctaListString = lParams.get(1).getText();

                boolean result = false;

                // With empty id text or empty list text the loop is skipped and result stays
                // false, giving 0.
                if (!TextUtils.isEmpty(ctaListString) && !TextUtils.isEmpty(campaignIdString))
                {
                    // Takes the text between the first '[' and the last ']' and splits it on
                    // commas, e.g. campaign 12 with list [3,4] checks keys 12,3 then 12,4;
                    // elements are not trimmed, so [3, 4] would check the key 12, 4 with its
                    // space.
                    String[] ctaIds = ctaListString.substring(ctaListString.indexOf('[') + 1, ctaListString.lastIndexOf(']')).split(",");

                    for (String ctaId : ctaIds) {
                        // One triggered id is enough to return 1; empty elements, such as the
                        // single one that [] splits into, are skipped.
                        if(!TextUtils.isEmpty(ctaId) && CtaManager.getInstance().isTriggeredCurrentSession(String.format("%s,%s",campaignIdString, ctaId))) {
                            result = true;
                            break;
                        }
                    }
                }
                return result?1:0;
            }
        };
    }


    public static CampaignFunction wasNotInteractedInSession() {

        return new CampaignFunction(2) {
            @Override
            public Integer evaluateDefault(final List<ExpressionParser.Argument> lParams) {
                if(AppState.getInstance().shouldBypassConditions())
                    return 1;
                String campaignIdString =lParams.get(0).getText();
                String ctaListString = lParams.get(1).getText();

                // Starts true so that empty id or list text gives 1, the opposite of the positive
                // variant.
                boolean result = true;

                if (!TextUtils.isEmpty(ctaListString) && !TextUtils.isEmpty(campaignIdString))
                {
                    String[] ctaIds = ctaListString.substring(ctaListString.indexOf('[') + 1, ctaListString.lastIndexOf(']')).split(",");

                    for (String ctaId : ctaIds) {
                        // An empty element counts as a failure, so [] splits into one empty string
                        // and gives 0, as does any id already triggered in this session.
                        if(TextUtils.isEmpty(ctaId) || CtaManager.getInstance().isTriggeredCurrentSession(String.format("%s,%s",campaignIdString, ctaId))) {
                            result = false;
                            break;
                        }
                    }
                }
                return result?1:0;
            }
        };
    }


    public static CampaignFunction wasInteractedInPreviousSession() {

        return new CampaignFunction(2) {
            @Override
            public Integer evaluateDefault(final List<ExpressionParser.Argument> lParams) {
                if(AppState.getInstance().shouldBypassConditions())
                    return 1;
                String campaignIdString =lParams.get(0).getText();
                String ctaListString = lParams.get(1).getText();

                boolean result = false;

                if (!TextUtils.isEmpty(ctaListString) && !TextUtils.isEmpty(campaignIdString))
                {
                    // Same parsing and key format as the current-session check, but the lookup
                    // goes to isTriggeredPreviousSession.
                    String[] ctaIds = ctaListString.substring(ctaListString.indexOf('[') + 1, ctaListString.lastIndexOf(']')).split(",");

                    for (String ctaId : ctaIds) {
                        if(!TextUtils.isEmpty(ctaId) && CtaManager.getInstance().isTriggeredPreviousSession(String.format("%s,%s",campaignIdString, ctaId))) {
                            result = true;
                            break;
                        }
                    }
                }
                return result?1:0;
            }
        };
    }


    public static CampaignFunction wasNotInteractedInPreviousSession() {

        return new CampaignFunction(2) {
            @Override
            public Integer evaluateDefault(final List<ExpressionParser.Argument> lParams) {
                if(AppState.getInstance().shouldBypassConditions())
                    return 1;
                String campaignIdString =lParams.get(0).getText();
                String ctaListString = lParams.get(1).getText();

                boolean result = true;

                if (!TextUtils.isEmpty(ctaListString) && !TextUtils.isEmpty(campaignIdString))
                {
                    String[] ctaIds = ctaListString.substring(ctaListString.indexOf('[') + 1, ctaListString.lastIndexOf(']')).split(",");

                    for (String ctaId : ctaIds) {
                        // Yields 1 only when every listed id is non-empty and none of them was
                        // triggered in the previous session.
                        if(TextUtils.isEmpty(ctaId) || CtaManager.getInstance().isTriggeredPreviousSession(String.format("%s,%s",campaignIdString, ctaId))) {
                            result = false;
                            break;
                        }
                    }
                }
                return result?1:0;
            }
        };
    }

}
