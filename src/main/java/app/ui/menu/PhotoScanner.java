/*
 * Builds photo lists for a picker from two sources. scanFolder lists the .png and .jpg files in
 * one directory, and loadPhotos points it at the app's photo directory. loadAlbums queries the
 * device image store and groups the results by bucket into folders. It also reads the picker's
 * shared selection in PhotoPickerHelper.selectedPhotos and appends matching entries to the
 * caller's list, so that list is filled as a side effect.
 */
package app.ui.menu;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.renvenix.x431.diag.R;

import app.data.model2.PhotoFolder;
import app.data.model2.PhotoInfo;
import app.util5.AppUtils;
import app.util5.PathUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoScanner {
    public static List<PhotoInfo> loadPhotos(Context context) {
        return scanFolder(context, PathUtils.getPhotoDirPath());
    }

    /**
     * Returns an empty list when the path does not exist or listFiles yields null or nothing; the
     * file order follows listFiles, which sets none.
     */
    public static List<PhotoInfo> scanFolder(Context context, String str) {
        List<PhotoInfo> arrayList = new ArrayList();
        File file = new File(str);
        if (file.exists()) {
            File[] list = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file2, String str2) {
                    // The suffix test is case-sensitive, so a file ending in .PNG or .JPG is
                    // skipped.
                    return str2.endsWith(".png") || str2.endsWith(".jpg");
                }
            });
            if (list != null && list.length > 0) {
                for (int i= 0; i < list.length; i++) {
                    PhotoInfo photoInfo= new PhotoInfo();
                    Log.e("msp", list[i].getPath());
                    photoInfo.setPhotoPath(list[i].getPath());
                    // Only the day of lastModified is kept, in dd/MM/yyyy form; the time of day is
                    // dropped.
                    photoInfo.setTime(AppUtils.formatTime(list[i].lastModified(), "dd/MM/yyyy"));
                    arrayList.add(photoInfo);
                }
            }
        }
        return arrayList;
    }


    /**
     * Returns the all-photos folder with id 0 first, then one folder per bucket in the order each
     * bucket's first image appears; query errors are printed and whatever was gathered so far is
     * returned.
     */
    public static List<PhotoFolder> loadAlbums(Context context, List<PhotoInfo> list) {
        String string;

        ArrayList arrayList= new ArrayList();
        String[] strArr= {"_id", "bucket_id", "bucket_display_name", "_data"};
        ArrayList arrayList2= new ArrayList();
        HashMap hashMap= new HashMap();
        PhotoFolder photoFolder= new PhotoFolder();
        photoFolder.setFolderId(0);
        photoFolder.setFolderName(context.getResources().getString(R.string.all_photo));
        photoFolder.setPhotoList(new ArrayList());
        arrayList2.add(0, photoFolder);
        List<PhotoInfo> list2= PhotoPickerHelper.selectedPhotos;
        Cursor query= null;
        try {
            // The store filters out rows whose path matches the excluded pattern and returns the
            // newest-taken images first, so each folder's cover, its first added photo, is its
            // newest image.
            query= MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, strArr, "_data not like ?", new String[]{"%acmediag%"}, "datetaken DESC");
            if (query != null) {
                int columnIndex= query.getColumnIndex("bucket_display_name");
                int columnIndex2= query.getColumnIndex("bucket_id");
                while (query.moveToNext()) {
                    int i= query.getInt(columnIndex2);
                    String string2= query.getString(columnIndex);
                    int columnIndex3= query.getColumnIndex("_data");
                    int i2= query.getInt(query.getColumnIndex("_id"));
                    string= query.getString(columnIndex3);
                    File file= new File(string);
                    // Rows that point at a missing or empty file are skipped and join no folder.
                    if (file.exists() && file.length() > 0) {
                        PhotoInfo photoInfo= new PhotoInfo();
                        photoInfo.setPhotoId(i2);
                        photoInfo.setPhotoPath(string);
                        if (photoFolder.getCoverPhoto() == null) {
                            photoFolder.setCoverPhoto(photoInfo);
                        }
                        photoFolder.getPhotoList().add(photoInfo);
                        // Buckets are keyed by the boxed int bucket id on both get and put, so
                        // each id makes one folder.
                        PhotoFolder folder= (PhotoFolder) hashMap.get(i);
                        if (folder == null) {
                            folder= new PhotoFolder();
                            folder.setPhotoList(new ArrayList());
                            folder.setFolderId(i);
                            folder.setFolderName(string2);
                            folder.setCoverPhoto(photoInfo);
                            hashMap.put(Integer.valueOf(i), folder);
                            arrayList2.add(folder);
                        }
                        folder.getPhotoList().add(photoInfo);
                        // Matching depends on PhotoInfo's equals, and the new object carries only
                        // an id and a path, so a selected photo is appended here as a fresh
                        // instance.
                        if (list2 != null && list2.size() > 0 && list2.contains(photoInfo)) {
                            list.add(photoInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        arrayList.addAll(arrayList2);
        return arrayList;
    }
}
