package app.norvino.update;

public class VersionQueryListener {
}
