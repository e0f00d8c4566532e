package app.config;

public class LoginConfig {
}
