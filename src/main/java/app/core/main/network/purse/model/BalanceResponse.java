package app.core.main.network.purse.model;

public class BalanceResponse {
}
