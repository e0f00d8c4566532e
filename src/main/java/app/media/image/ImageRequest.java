package app.media.image;

public class ImageRequest {
}
