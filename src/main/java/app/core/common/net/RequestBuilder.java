package app.core.common.net;

public class RequestBuilder {
}
