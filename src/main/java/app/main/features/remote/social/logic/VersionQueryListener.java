package app.main.features.remote.social.logic;

public class VersionQueryListener {
}
