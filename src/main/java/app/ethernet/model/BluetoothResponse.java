package app.ethernet.model;

public class BluetoothResponse {
}
