package app.core.device.info;

public class DpuHardwareInfo {
}
