/*
 * Turns a link into a promotion's name and type. An id is taken from a deep link or a promotion
 * link and looked up in the PromotionStore singleton, and the stored object's experience kind is
 * mapped to a type constant. FlowGrid uses the result for type-7 steps: the name as the cell label
 * and the type passed to each NodeCell. Null means no usable id or no stored promotion.
 */
package abbi.io.abbisdk;

import abbi.io.abbisdk.model.WMPromotionObject;

import android.text.TextUtils;

public class PromotionResolver {
    public static PromotionInfo resolve(String url) {

        // -1 marks "no id" throughout, so a link whose id is literally -1 counts as having none; a
        // URL that is neither a deep link nor a promotion link keeps -1.
        long promotionId = -1;

        if (LinkChecker.isDeepLink(url)) {
            LinkParser linkParser = new LinkParser(url);
            if (TextUtils.isEmpty(linkParser.getPromotionId())) {
                promotionId = -1;
            } else {
                String b = linkParser.getPromotionId();
                // A non-numeric id, e.g. a further path segment after it, leaves no usable id.
                try {
                    promotionId = Long.parseLong(b);
                } catch (NumberFormatException e) {
                    promotionId = -1;
                }
            }
        } else if (LinkChecker.isPromotionLink(url)) {

            // Only the text right after the first "promotion/" is parsed, so any further path or
            // query in it leaves no usable id.
            String[] arr = url.split("promotion/");

            // Example: a link ending in "promotion/42" splits into two parts, and the second
            // parses to 42.
            if (arr.length > 1) {
                try {
                    promotionId = Long.parseLong(arr[1]);
                } catch (NumberFormatException e) {
                    promotionId = -1;
                }
            } else {
                promotionId = -1;
            }
        }

        if (promotionId != -1) {

            WMPromotionObject promotionObject = PromotionStore.getInstance().getPromotion(promotionId);

            if (promotionObject != null) {
                ExperienceTypes.ExperienceKind kind = promotionObject.getCls();

                String type = null;

                // A null kind, or one not listed, still returns info, with a null type; both
                // survey kinds map to TYPE_SURVEY.
                if (kind != null) {
                    switch (kind) {
                        case PROMOTION:
                            type = SdkConstants.TYPE_PROMOTION;
                            break;
                        case SWT:
                            type = SdkConstants.TYPE_SWT;
                            break;
                        case SURVEY:
                        case NATIVE_SURVEY:
                            type = SdkConstants.TYPE_SURVEY;
                            break;
                        case WALKTHROUGH:
                            type = SdkConstants.TYPE_WALKTHROUGH;
                            break;
                        case LAUNCHER:
                            type = SdkConstants.TYPE_LAUNCHER;
                            break;

                        default:
                            break;
                    }
                }

                return new PromotionInfo(promotionObject.getName(), type);
            }
        }

        return null;
    }

    public static class PromotionInfo {
        public String name;
        public String type;

        /**
         * A null name becomes "", so getName never returns null; the type is kept as given and may
         * be null.
         */
        public PromotionInfo(String name, String type) {
            this.name = "";
            if (name != null)
                this.name = name;

            this.type = type;
        }

        public String getName() {
            return this.name;
        }

        public String getType() {
            return this.type;
        }
    }
}
