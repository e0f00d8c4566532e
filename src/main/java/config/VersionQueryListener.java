package config;

/**
 * The name ConfigManager reads the chat module's context, server address, avatar URLs and
 * main-thread handler under; they are held by AppConstants.
 */
public class VersionQueryListener extends AppConstants {
}
