package app.lib.platform.log;

public class UpdateListener {
}
