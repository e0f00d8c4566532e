package abbi.io.abbisdk;

import android.text.TextUtils;

import abbi.io.abbisdk.model.WMPromotionObject;

/**
 * What a tapped CTA does. The SDK's own abbi:// actions: cancel, the dismissals close, never and
 * maybe, ok (done); connect links (abbi://connect?id=..., abbi://connect_swt?id=...) open another
 * campaign; anything else is a plain CTA click. Deep links that name a promotion start it safely.
 */
public class CtaHandler {

    public interface CtaCallback {
        void onComplete();

        void onCtaClicked(String ctaId);

        void onCancel();

        void onDismissed(String ctaId);
    }

    /** A tap on the CTA with the given id and action; the tap is kept for the CTA rule conditions. */
    public static void handleCta(long ctaId, String action, WMPromotionObject promotion, CtaCallback callback) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        CtaManager.getInstance().markTriggered(promotion.getPromotionId(), String.valueOf(ctaId));
        switch (action) {
            case "abbi://cancel":
                callback.onCancel();
                break;
            case "abbi://close":
            case "abbi://never":
            case "abbi://maybe":
                callback.onDismissed(action);
                break;
            case "abbi://ok":
                callback.onComplete();
                break;
            default:
                callback.onCtaClicked(action);
                if (isConnectCta(action) || isSwtConnectCta(action)) {
                    PromotionController.getInstance().handleConnectCta(action, promotion);
                }
                break;
        }
    }

    /** An abbi:// deep link that names a promotion. */
    public static boolean isSafeStartLink(String href) {
        return LinkChecker.isDeepLink(href) && !TextUtils.isEmpty(new LinkParser(href).getPromotionId());
    }

    public static boolean isConnectCta(String ctaId) {
        return LinkChecker.isDeepLink(ctaId) && "connect".equals(new LinkParser(ctaId).getAction());
    }

    public static boolean isSwtConnectCta(String ctaId) {
        return LinkChecker.isDeepLink(ctaId) && "connect_swt".equals(new LinkParser(ctaId).getAction());
    }

    /** Asks for the campaign the connect link names, started from the given promotion. */
    public static void connectToCampaign(String ctaId, PromotionEvents.PresentationType type, long sourceId, String tag) {
        String id = new LinkParser(ctaId).getPromotionId();
        try {
            PromotionController.getInstance().requestPromotion(Long.parseLong(id), type, sourceId, tag, null);
            PromotionController.getInstance().scheduleDecide();
        } catch (NumberFormatException e) {
            Logger.error("CtaHandler: no campaign id in " + ctaId);
        }
    }

    public static void connectToSwtCampaign(String ctaId, PromotionEvents.PresentationType type, long sourceId, String tag) {
        connectToCampaign(ctaId, type, sourceId, tag);
    }
}
