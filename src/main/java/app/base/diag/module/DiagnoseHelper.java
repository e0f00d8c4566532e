package app.base.diag.module;

public class DiagnoseHelper {
}
