package ui.item;

public class ShopBossAccountResponse {
}
