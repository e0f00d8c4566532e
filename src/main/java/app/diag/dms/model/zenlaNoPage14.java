package app.diag.dms.model;

/** The DMS answer envelope (BaseResponse: text code and message) under the name PinInfo extends. */
public class zenlaNoPage14 extends BaseResponse {
}
