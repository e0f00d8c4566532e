package app.ui.dialog2;

public class SearchBox {
}
