package app.config.model;

public class ConfigSyncData {
}
