package app.config;

public class DiagnoseConfig {
}
