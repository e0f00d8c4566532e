package app.fittings.release;

/**
 * The vehicle and parts data of the parts search under the name the parts pages use for it; it
 * is VehicleInfo.
 */
public class VehicleInfo2 extends VehicleInfo {
}
