package app.core.main.view.upgrade.list;

public class SoftGroupAdapter {
}
