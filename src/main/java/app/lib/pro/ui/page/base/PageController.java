package app.lib.pro.ui.page.base;

public class PageController {
}
