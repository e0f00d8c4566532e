package app.net;

public class HomeItem {
}
