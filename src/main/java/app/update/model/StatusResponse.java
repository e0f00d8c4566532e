package app.update.model;

import app.net.BaseResponse;

/** A server answer read for its status code alone (the bill screen); JsonResponse is one. */
public class StatusResponse extends BaseResponse {
}
