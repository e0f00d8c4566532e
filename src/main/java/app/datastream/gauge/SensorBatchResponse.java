/*
 * Extends BaseResponse with a single data field of type UpdateListener, read and written through a
 * plain getter and setter.
 */
package app.datastream.gauge;

import app.net.BaseResponse;

public class SensorBatchResponse extends BaseResponse
{
    public UpdateListener data;

    public UpdateListener getData() {
        return data;
    }

    public void setData(UpdateListener data) {
        this.data = data;
    }
}
