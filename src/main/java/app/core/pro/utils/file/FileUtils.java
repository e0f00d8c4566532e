package app.core.pro.utils.file;

public class FileUtils {
}
