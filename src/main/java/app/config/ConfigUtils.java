package app.config;

public class ConfigUtils {
}
