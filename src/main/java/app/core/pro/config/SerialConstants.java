package app.core.pro.config;

public class SerialConstants {
}
