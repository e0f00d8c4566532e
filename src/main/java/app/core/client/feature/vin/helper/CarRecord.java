package app.core.client.feature.vin.helper;

import app.car.model.VehicleInfo2;

/** The vehicle of a diagnosis as it is kept in the local car database (VehicleInfo2). */
public class CarRecord extends VehicleInfo2 {
}
