package app.can.host;

public class CarCategory {
}
