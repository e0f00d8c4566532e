package core.lib.physics;

/** How a serial port link to the device is opened: its port settings. */
public class LinkParameters {

    private SerialPortConfig config;

    public void setConfig(SerialPortConfig config) {
        this.config = config;
    }

    public SerialPortConfig getConfig() {
        return config;
    }

    /** A serial port: its device node and baud rate. */
    public static class SerialPortConfig {

        private final String path;
        private final int baudRate;

        public SerialPortConfig(String path, int baudRate) {
            this.path = path;
            this.baudRate = baudRate;
        }

        public String getPath() {
            return path;
        }

        public int getBaudRate() {
            return baudRate;
        }
    }
}
