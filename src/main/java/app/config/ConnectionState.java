package app.config;

public class ConnectionState {
}
