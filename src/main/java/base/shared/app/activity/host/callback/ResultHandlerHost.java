package base.shared.app.activity.host.callback;

public interface ResultHandlerHost {
}
