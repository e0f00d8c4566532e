package app.car.db;

public class CarInfoDatabase {
}
