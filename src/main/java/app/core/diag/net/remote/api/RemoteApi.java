package app.core.diag.net.remote.api;

public class RemoteApi {
}
