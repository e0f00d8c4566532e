package app.ixvarix.callback;

public interface StatusListener {
}
