package app.core.pro.network.pincard.model;

public class PinCardOrderDTO {
}
