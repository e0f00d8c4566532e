package app.base.diag.data.model;

import app.net.BaseBean;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class SoftDownloadAddressResponse extends BaseBean {
}
