package app.config;

public class ServiceAccessChecker {
}
