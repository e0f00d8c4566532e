package app.service;

import android.content.Context;

import app.net.BaseService;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
// The server calls (k / fetchUpgradeInfo / queryUpgradeInfo, queryCardInfo, chargePinCard) are
// still to be written: their actions are given nowhere in the tree.
public class UpgradeInfoService extends BaseService {

    public UpgradeInfoService(Context context) {
        super(context);
    }
}
