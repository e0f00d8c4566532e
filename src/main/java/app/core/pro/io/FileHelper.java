package app.core.pro.io;

public class FileHelper {
}
