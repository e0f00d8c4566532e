package app.car.model;

public class CloudDataBuilder {
}
