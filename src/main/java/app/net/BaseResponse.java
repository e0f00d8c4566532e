package app.net;

public class BaseResponse {
}
