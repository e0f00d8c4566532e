package app.config;

public class FunctionUsageRecorder {
}
