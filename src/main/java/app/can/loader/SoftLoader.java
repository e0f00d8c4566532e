package app.can.loader;

public class SoftLoader {
}
