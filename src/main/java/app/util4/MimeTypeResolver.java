/*
 * Looks up a MIME type by file extension in a bundled SQLite database. On first use the database
 * is copied from a raw resource into the app's database path. The singleton reads its context from
 * AppConstants.context when it is built, so that value must be set before getInstance is first
 * called.
 */
package app.util4;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import config.AppConstants;

public class MimeTypeResolver {
	public static MimeTypeResolver instance;
	public final String DB_NAME = "mime.db";
	public Context context;
	
	public static MimeTypeResolver getInstance() {
		if (instance == null)
			instance = new MimeTypeResolver();
		return instance;
	}

	public MimeTypeResolver() {
		context = AppConstants.context;
	}

	public String getMimeType(String extension, int rawResource) {
		SQLiteDatabase db = null;
		File file = null;
		InputStream is = null;
		FileOutputStream os = null;
		Cursor cursor = null;
		// This value is returned as is when the extension is not in the table or the lookup throws
		// an IOException.
		String mime = "*/*";
		try {
			file = context.getDatabasePath(DB_NAME);
			// copy the bundled database out of the raw resource on first use
			if(!file.exists()){
			    is = context.getResources().openRawResource(rawResource);
				// The copy happens only while the file is missing, so once a copy exists a changed
				// raw resource is not picked up.
				String fname = file.getPath();
			    os = new FileOutputStream(fname);
			    byte[] buffer = new byte[1024];
			    int length;
			    while((length = is.read(buffer))!=-1)
				    os.write(buffer, 0, length);
			} 
			db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
			// String.valueOf turns a null extension into the text "null", which is then looked up.
			cursor = db.rawQuery("select value from mime where key=?", new String[]{String.valueOf(extension)});
			if (cursor.moveToFirst()) {
				mime = cursor.getString(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (os != null)
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (db != null)
				db.close();
			if (cursor != null)
				cursor.close();
		}
		return mime;
	}
}
