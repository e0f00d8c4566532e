package app.core.main.feature.autodiag;

public class AutoCodeManager {
}
