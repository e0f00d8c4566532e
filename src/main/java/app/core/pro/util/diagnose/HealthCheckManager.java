package app.core.pro.util.diagnose;

public class HealthCheckManager {
}
