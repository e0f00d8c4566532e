package app.util4;

import java.io.File;
import java.io.FileNotFoundException;

import app.util5.PathUtils;

/**
 * Where the app keeps its pictures: the screens' screenshots (by tag, for the task list) under
 * "screenshot", and the files of a chat user under "chat/<user>/<kind>".
 */
public class ScreenshotPaths {

    private static ScreenshotPaths instance;

    public static synchronized ScreenshotPaths getInstance() {
        if (instance == null) {
            instance = new ScreenshotPaths();
        }
        return instance;
    }

    /** The folder, made when missing; FileNotFoundException when it cannot be made. */
    private File folder(String... parts) throws FileNotFoundException {
        File dir = new File(PathUtils.getBaseDir());
        for (String part : parts) {
            dir = new File(dir, part);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new FileNotFoundException(dir.getPath());
        }
        return dir;
    }

    /** The screenshot file of a screen's tag. */
    public String getPathForTag(String tag) {
        return new File(new File(PathUtils.getBaseDir(), "screenshot"), tag).getPath();
    }

    /** A screenshot saved under that name; FileNotFoundException when there is none. */
    public File getFile(String name) throws FileNotFoundException {
        File file = new File(getPathForTag(name));
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        return file;
    }

    public File getFile(String name, String userId) throws FileNotFoundException {
        return new File(folder("chat", userId, "file"), name);
    }

    public File getImageFile(String name, String userId) throws FileNotFoundException {
        return new File(folder("chat", userId, "image"), name);
    }

    public File getThumbnailFile(String name, String userId) throws FileNotFoundException {
        return new File(folder("chat", userId, "thumbnail"), name);
    }

    public File getVideoFile(String name, String userId) throws FileNotFoundException {
        return new File(folder("chat", userId, "video"), name);
    }

    public File getVoiceFile(String name, String userId) throws FileNotFoundException {
        return new File(folder("chat", userId, "voice"), name);
    }
}
