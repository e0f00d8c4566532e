package app.shared.pro.feature.response;

import app.net.BaseResponse;

/**
 * A reply that carries only its code and message.
 */
public class CodeResponse extends BaseResponse {
}
