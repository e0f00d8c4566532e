/*
 * Maps a Uri to a file path by reading the _data column of the matching content provider.
 * uriToPath2 picks the document-aware resolver on API 19 and above and a plain query below that.
 * resolveDocumentPath covers media and downloads document Uris, other content Uris and file Uris.
 * Its provider lookups go through queryDataColumn, which yields null when no row matches.
 */
package app.util5;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

public class UriPathUtil {

    public static void log(String msg) {
        Log.e("lx", "ConvertUtil---" + msg);
    }

    public static String getContentPath(Context context, Uri fileUri) {
        return queryDataColumn(context, fileUri, null, null);
    }

    /**
     * uri转文件路径
     */
    public static String uriToPath2(Context context, Uri uri) {
        // Both branches overwrite the initial getPath value, so the returned path always comes
        // from the resolving method.
        String path = uri.getPath();

        if (Build.VERSION.SDK_INT >= 19) {
            // 4.4及以上支持 DocumentsContract
            path = resolveDocumentPath(context, uri);
        } else {
            path = getContentPath(context, uri);
        }
        log("uriToPath()---" + path);

        return path;
    }

    public static String resolveDocumentPath(Context context, Uri fileUri) {
        String resultPath = null;

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, fileUri)) {
            // The media branch splits the id on ':' and uses the second part, so an id without a
            // colon throws ArrayIndexOutOfBoundsException; the lookup always uses the external
            // images table.
            String docId = DocumentsContract.getDocumentId(fileUri);

            if ("com.android.providers.media.documents".equals(fileUri.getAuthority())) {
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = {id};
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                resultPath = queryDataColumn(context, contentUri, selection, selectionArgs);
            } else if ("com.android.providers.downloads.documents".equals(fileUri.getAuthority())) {
                // The download document id must be numeric; a non-numeric id is not resolved and
                // yields null.
                long downloadId;
                try {
                    downloadId = Long.valueOf(docId);
                } catch (NumberFormatException e) {
                    return null;
                }
                // The numeric id is appended as the final path segment, so id 42 yields a Uri
                // ending in /42, which is queried without a selection.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), downloadId);
                String selection = null;
                String[] selectionArgs = null;

                resultPath = queryDataColumn(context, contentUri, selection, selectionArgs);
            }
        } else if ("content".equalsIgnoreCase(fileUri.getScheme())) {
            resultPath = getContentPath(context, fileUri);
        } else if ("file".equals(fileUri.getScheme())) {
            resultPath = fileUri.getPath();
        }

        return resultPath;
    }

    /**
     * 获取uri对应的文件在磁盘上的真实路径
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Reads only the first row. The cursor is closed in finally even when the query or
        // getColumnIndexOrThrow throws, and those exceptions still propagate to the caller.
        String path = null;

        final String column = MediaStore.Files.FileColumns.DATA;
        final String[] projection = new String[]{column};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                path = cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
