package app.diag.model;

import app.net.BaseResponse;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class UsedCarDataResult extends BaseResponse {
}
