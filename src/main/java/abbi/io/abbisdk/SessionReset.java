package abbi.io.abbisdk;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class SessionReset extends BaseOverlayPresenter {

    public SessionReset(ActivityContext sdk) {
        super(sdk);
    }
}
