package app.user.model;

public class ShopInfo {
}
