package app.mycar.action;

import app.core.pro.net.upgrade.api.SoftUpgradeApi;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class HotPictureApi implements SoftUpgradeApi {
}
