package app.config;

public class ConfigManager {
}
