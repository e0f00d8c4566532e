package app.tools.pager;

public class DiagnoseCallback {
}
