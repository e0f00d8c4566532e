package app.platform.diag.module.user.model;

import app.net.BaseResponse;

/**
 * Reply of the account registration: its code tells success or the reason it failed.
 */
public class RegisterResponse extends BaseResponse {
}
