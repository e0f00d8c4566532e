package abbi.io.abbisdk;

public class ActionResult extends BaseOverlayPresenter {

    public ActionResult(ActivityContext sdk) {
        super(sdk);
    }
}
