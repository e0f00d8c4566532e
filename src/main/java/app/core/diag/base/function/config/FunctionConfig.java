package app.core.diag.base.function.config;

public class FunctionConfig {
}
