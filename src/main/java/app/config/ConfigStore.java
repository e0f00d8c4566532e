package app.config;

public class ConfigStore {
}
