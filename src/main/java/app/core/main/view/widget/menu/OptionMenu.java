package app.core.main.view.widget.menu;

public class OptionMenu {
}
