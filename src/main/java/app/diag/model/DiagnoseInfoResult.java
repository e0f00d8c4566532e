package app.diag.model;

import app.net.BaseResponse;

/** Answer of the learning service's diagnose info calls; code 10000 is success. */
public class DiagnoseInfoResult extends BaseResponse {
}
