package app.core.physics.update;

public class UpdateListener {
}
