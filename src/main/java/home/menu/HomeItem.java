package home.menu;

public class HomeItem {
}
