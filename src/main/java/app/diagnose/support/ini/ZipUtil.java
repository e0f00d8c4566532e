/*
 * Writes files and directory trees into zip archives through two recursive routines that build
 * entry names differently. addFileEntry builds names from a caller-given prefix plus each file
 * name and skips empty directories; zipFiles uses it to put each listed item at the archive root.
 * zipPath uses addPathEntry, which names entries relative to the source's parent and adds an entry
 * for each empty directory.
 */
package app.diagnose.support.ini;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    public static void addFileEntry(File file, ZipOutputStream zos, String path)
            throws FileNotFoundException, IOException {
        // A blank path adds no separator, so a top-level file "a.txt" stays "a.txt", while a file
        // inside directory "d" becomes "d" + separator + "a.txt".
        String filePath = path + (path.trim().length() == 0 ? "" : File.separator) + file.getName();

        String fileName = new String(filePath.getBytes("UTF-8"), "UTF-8");

        if (!file.isDirectory()) {
            byte[] buffer = new byte[1024 * 1024];
            int size = 0;
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file), 1024 * 1024);
            ZipEntry entry = new ZipEntry(fileName);
            zos.putNextEntry(entry);
            while ((size = bis.read(buffer)) != -1) {
                zos.write(buffer, 0, size);
            }
            bis.close();
            zos.flush();
            zos.closeEntry();
        } else {
            // Directories get no entry of their own, only their files do, and a null listing adds
            // nothing.
            File[] folders = file.listFiles();
            if (folders != null) {
                for (int i = 0, len = folders.length; i < len; i++) {
                    addFileEntry(folders[i], zos, fileName);
                }
            }
        }
    }
    public static void zipPath(String sourceFile, String zipStoreFile)
            throws Exception {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipStoreFile));
        File file = new File(sourceFile);
        // The source's parent directory is the base, so zipping ".../data/logs" stores entries
        // under "logs".
        addPathEntry(file.getParent() + File.separator, file.getName(), zos);
        zos.finish();
        zos.close();
    }

    /**
     * Holds the stream of the file that addPathEntry is copying; it is reopened for each file and
     * closed once that file's data is written.
     */
    public static FileInputStream openStream;
    public static void addPathEntry(String parent_path, String path, ZipOutputStream zos)
            throws Exception {
        if (zos == null) {
            return;
        }

        File file = new File(parent_path + path);

        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(path);
            openStream = new FileInputStream(file);
            zos.putNextEntry(zipEntry);

            int len = 0;
            byte[] buffer = new byte[4096];

            while ((len = openStream.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }
            openStream.close();

            zos.closeEntry();
        } else {
            String fileList[] = file.list();

            if (fileList != null) {
                if (fileList.length <= 0) {
                    // An empty directory is kept as an entry whose name ends in the separator.
                    ZipEntry zipEntry = new ZipEntry(path + File.separator);
                    zos.putNextEntry(zipEntry);
                    zos.closeEntry();
                }
            }

            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    addPathEntry(parent_path, path + File.separator + fileList[i], zos);
                }
            }
        }
    }

    public static void zipFiles(Collection<File> resFileList, File zipFile) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(
                new BufferedOutputStream(new FileOutputStream(zipFile), 1024 * 1024));

        for (Iterator<File> iterator = resFileList.iterator(); iterator.hasNext();) {
            File file = iterator.next();
            // Each item is added with an empty prefix, so two items with the same name give
            // duplicate entries, which ZipOutputStream rejects with an exception.
            addFileEntry(file, zos, "");
        }
        zos.close();
    }
}
