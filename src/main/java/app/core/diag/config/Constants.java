package app.core.diag.config;

public class Constants {
}
