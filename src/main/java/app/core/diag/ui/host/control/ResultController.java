package app.core.diag.ui.host.control;

public class ResultController {
}
