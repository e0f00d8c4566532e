package abbi.io.abbisdk;

/** A tapped call to action: its id and the action it carries (see CtaElement). */
public abstract class AdManager implements CtaElement {
    public interface Listener {
        void onItemChanged(int position, Integer id, int ctaId);

        void onCtaEvent(long ctaId, String cta, long promotionId);

        void onCtaTapped(AdManager cta);

        void onItemUpdated(int position, Integer id, int ctaId);
    }
}
