package app.user.request;

public class ShopInfoRequester {
}
