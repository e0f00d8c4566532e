package app.mycar.action;

import android.content.Context;

import app.core.pro.net.upgrade.api.SoftUpgradeApi;
import app.net.BaseService;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class HotPictureApi extends BaseService implements SoftUpgradeApi {

    public HotPictureApi(Context context) {
        super(context);
    }
}
