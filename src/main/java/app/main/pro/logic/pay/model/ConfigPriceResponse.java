package app.main.pro.logic.pay.model;

public class ConfigPriceResponse {
}
