/*
 * Turns a torch on or off from ambient light readings. start stores the listener and registers for
 * readings only when the stored proximity mode is AUTO and the device has a light sensor. stop
 * unregisters and clears both the listener and the sensor.
 */
package app.garmetra.scan;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import app.core.pro.module.scan.camera.FramingProvider;
import app.core.pro.module.scan.camera.ProximityMode;

/**
 根据光线传感器的数值回调控制器
 启动后注册监听
 停止后取消监听
 光线变暗或变亮时回调
 */
public final class ProximitySensorController implements SensorEventListener {

  public final Context context;
  public Sensor sensor;
  public FramingProvider listener;

  public ProximitySensorController(Context context) {
    this.context = context;
  }

  /**Stops the light sensor.*/
  public void stop() {
    // sensor is non-null only after start found one, so stop does nothing when no sensor was
    // found, including when the mode was not AUTO.
    if (sensor != null) {
      ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
      this.listener = null;
      sensor = null;
    }
  }

  /***
   获取光线传感器
   注册监听改变的方法
   */
  public void start(FramingProvider listener) {
    this.listener = listener;
    ProximityMode mode = ProximityMode.readPref(PreferenceManager.getDefaultSharedPreferences(context));
    if (mode == ProximityMode.AUTO) {
      SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
      if (sensor != null) {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
      }
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // Do nothing
  }

  /**变暗或者变亮时回调接口调整状态*/
  @Override
  public void onSensorChanged(SensorEvent event) {
    float distance = event.values[0];
    if (listener != null) {
      // Readings of 45 or below turn the torch on and 450 or above turn it off, while values in
      // between leave it unchanged. A reading of 200 therefore keeps the last state, and small
      // swings near one threshold do not make the torch flicker.
      if (distance <= 45.0f) {
        listener.setTorch(true);
      } else if (distance >= 450.0f) {
        listener.setTorch(false);
      }
    }
  }

}
