package app.net;

public class CommonResponse {
}
