package app.config.model;

public class ConfigUrl {
}
