package app.core.pro.feature.page;

public class PageVisibilityHelper {
}
