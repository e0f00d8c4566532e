package app.main.module.remote;

public class RemoteDiagHandler {
}
