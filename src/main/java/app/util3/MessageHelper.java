package app.util3;

public interface MessageHelper {
}
