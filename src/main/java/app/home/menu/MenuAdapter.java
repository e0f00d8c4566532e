package app.home.menu;

public class MenuAdapter {
}
