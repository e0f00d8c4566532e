package app.core.pro.util.media;

public class MediaHelper {
}
