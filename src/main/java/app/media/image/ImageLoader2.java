package app.media.image;

public class ImageLoader2 {
}
