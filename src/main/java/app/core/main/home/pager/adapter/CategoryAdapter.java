package app.core.main.home.pager.adapter;

public class CategoryAdapter {
}
