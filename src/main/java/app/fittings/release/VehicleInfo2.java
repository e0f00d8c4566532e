package app.fittings.release;

public class VehicleInfo2 {
}
