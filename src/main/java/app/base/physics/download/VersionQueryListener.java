package app.base.physics.download;

public class VersionQueryListener {
}
