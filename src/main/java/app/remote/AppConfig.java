package app.remote;

public class AppConfig {
}
