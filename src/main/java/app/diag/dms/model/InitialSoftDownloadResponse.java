package app.diag.dms.model;

import app.net.BaseBean;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class InitialSoftDownloadResponse extends BaseBean {
}
