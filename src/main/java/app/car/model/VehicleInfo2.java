package app.car.model;

public class VehicleInfo2 {
}
