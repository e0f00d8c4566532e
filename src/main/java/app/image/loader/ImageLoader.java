package app.image.loader;

public class ImageLoader {
}
