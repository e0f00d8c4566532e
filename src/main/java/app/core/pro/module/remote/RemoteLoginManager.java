package app.core.pro.module.remote;

public class RemoteLoginManager {
}
