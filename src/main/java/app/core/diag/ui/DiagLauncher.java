package app.core.diag.ui;

public class DiagLauncher {
}
