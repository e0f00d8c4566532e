package abbi.io.abbisdk;

public class LoginPresenter extends BaseOverlayPresenter {

    public LoginPresenter(ActivityContext sdk) {
        super(sdk);
    }
}
