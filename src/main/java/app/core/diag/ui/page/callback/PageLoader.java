package app.core.diag.ui.page.callback;

public class PageLoader {
}
