package app.car.model;

public class CarBaseResponse {
}
