package app.base.network.state.check;

public class NetworkChecker {
}
