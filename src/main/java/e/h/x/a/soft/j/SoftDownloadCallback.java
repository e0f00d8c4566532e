package e.h.x.a.soft.j;

import app.upgrade.listener.AbstractUpgradeCallback;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public abstract class SoftDownloadCallback extends AbstractUpgradeCallback {
}
