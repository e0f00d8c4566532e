package app.core.pro.module.scan.camera;

/** The scan camera's torch, as the light sensor switches it (ProximitySensorController). */
public interface FramingProvider {

    void setTorch(boolean on);
}
