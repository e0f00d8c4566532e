package lib.http.multipart.content;

import org.apache.http.entity.mime.content.FileBody;

import java.io.File;

/** A file part of a multipart form. */
public class FileContent extends FileBody {

    public FileContent(File file) {
        super(file);
    }
}
