package app.core.pro.activity.diag.callback;

public interface DiagnoseEventListener {
}
