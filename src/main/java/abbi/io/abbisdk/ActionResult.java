package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class ActionResult extends BaseOverlayPresenter {

    public ActionResult(ActivityContext sdk) {
        super(sdk);
    }
}
