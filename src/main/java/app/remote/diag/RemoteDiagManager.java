package app.remote.diag;

public class RemoteDiagManager {
}
