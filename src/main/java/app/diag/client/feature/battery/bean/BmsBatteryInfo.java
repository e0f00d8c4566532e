package app.diag.client.feature.battery.bean;

public class BmsBatteryInfo {
}
