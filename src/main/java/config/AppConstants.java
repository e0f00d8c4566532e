package config;

public class AppConstants {
}
