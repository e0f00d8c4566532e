package app.common.build;

public class VersionInfo {
}
