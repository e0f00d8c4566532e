package app.base.pro.utils.diagnose;

public class HealthDiagManager {
    public interface ActionCallback {
    }

    public interface BoolCallback {
    }
}
