package app.core.diag.ui.host.result;

public class ResultCallback {
}
