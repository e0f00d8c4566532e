package abbi.io.abbisdk;

public class SessionReset extends BaseOverlayPresenter {

    public SessionReset(ActivityContext sdk) {
        super(sdk);
    }
}
