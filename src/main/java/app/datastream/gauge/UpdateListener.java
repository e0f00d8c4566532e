package app.datastream.gauge;

public class UpdateListener {
}
