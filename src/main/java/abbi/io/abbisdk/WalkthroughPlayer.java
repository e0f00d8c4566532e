package abbi.io.abbisdk;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class WalkthroughPlayer {
    /**
     * What the player reports while it plays. The controller that plays campaigns listens to the
     * promotion events, the preview to the step events; each leaves the others to these defaults.
     */
    public interface WalkthroughListener {
        default void onPromotionPlayStarted(PromotionData promotion) {
        }

        default void onPromotionPlayed(PromotionData promotion) {
        }

        default void onPromotionShown(PromotionData promotion) {
        }

        default void onStepPresented(PromotionData promotion, CaptureStep step) {
        }

        default void onMoveFromStepToStep(PromotionData promotion, CaptureStep fromStep, CaptureStep toStep, ElementResult elementResult) {
        }

        default void onPromotionCtaClicked(PromotionData promotion, String ctaId) {
        }

        default void onPromotionEnded(PromotionData promotion) {
        }

        default void onStepAdded(Walkthrough walkthrough) {
        }

        default void onStepStarted(Walkthrough walkthrough, Screen step) {
        }

        default void onStepShown(Walkthrough walkthrough) {
        }

        default void onTargetHighlighted(Walkthrough walkthrough, Screen lastStep, Screen step, ElementResult result) {
        }

        default void onPostAction(Walkthrough walkthrough, String json) {
        }

        default void onStepUpdated(Walkthrough walkthrough) {
        }

        default void onStepRemoved(Walkthrough walkthrough) {
        }
    }
}
