/*
 * Extends CarBaseResponse with one VehicleInfo3 payload in data, which stays null until set.
 */
package app.car.model;

public class VehicleInfoResponse extends CarBaseResponse {

    /**
     * Fixes the serialization version, and changing it breaks reading older serialized forms.
     */
    public static final long serialVersionUID = -4142226499009203348L;

    public VehicleInfo3 data;

    public VehicleInfo3 getData() {
        return data;
    }

    public void setData(VehicleInfo3 data) {
        this.data = data;
    }

}
