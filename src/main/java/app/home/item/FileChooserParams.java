package app.home.item;

public class FileChooserParams {
}
