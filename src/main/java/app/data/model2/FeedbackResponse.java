package app.data.model2;

import app.net.BaseResponse;

public class FeedbackResponse extends BaseResponse {
}
