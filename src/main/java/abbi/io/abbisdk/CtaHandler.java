package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class CtaHandler {

    public interface CtaCallback {
        void onComplete();

        void onCtaClicked(String ctaId);

        void onCancel();

        void onDismissed(String ctaId);
    }
}
