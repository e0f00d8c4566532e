/*
 * Persists a two-level list of BasicDataStreamBean rows to one file, named datastream, in the temp
 * folder under the app directory, using Java object serialization. saveDataStream writes the list
 * and loadDataStream reads it back. Both return Observables built with Observable.create, so the
 * file work runs only when a subscriber attaches and runs again for each subscription. The two
 * methods share only the file path, so a save must happen before a load can succeed.
 */
package app.util5;

import android.content.Context;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import app.util4.Logger;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Save DataStream to a file
 *
 */

public class DataStreamStore {


	@SuppressWarnings("unchecked")
	public static Observable<ArrayList<ArrayList<BasicDataStreamBean>>> loadDataStream(Context context){
		return Observable.create(new ObservableOnSubscribe<ArrayList<ArrayList<BasicDataStreamBean>>>() {
			@Override
			public void subscribe(ObservableEmitter<ArrayList<ArrayList<BasicDataStreamBean>>> emitter) throws Exception {
				// This is the same temp path that saveDataStream builds; the two must stay in step
				// or loads will miss the saved data.
				String filePath = PathUtils.joinPath(new String[] { PathUtils.getAppDir(context), "temp" });
				File file = new File(filePath, "datastream");

				// A missing file is reported through onError rather than as an empty list, so
				// subscribers must handle the never-saved case there.
				if(!file.exists()){
					emitter.onError(new NullPointerException("file not Found"));
					return;
				}




				ObjectInputStream inputStream = null;
				try {
					inputStream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
					// Only the outer ArrayList cast is checked at runtime, and element types are
					// not verified. Read failures and class failures are passed to onError.
					emitter.onNext((ArrayList<ArrayList<BasicDataStreamBean>>) inputStream.readObject());
				} catch (Exception e) {
					e.printStackTrace();
					Logger.log("msp", e.getMessage());
					emitter.onError(e);
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}

			}
		});



	}


	public static Observable<Boolean> saveDataStream(final Context context, final ArrayList<ArrayList<BasicDataStreamBean>> datastreams) {

		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

				String storageDir = PathUtils.joinPath(new String[] { PathUtils.getAppDir(context), "temp" });
				File dir = new File(storageDir);
				// A plain file sitting on the temp path is removed so that mkdirs can create the
				// directory in its place.
				if (dir.isFile())
					dir.delete();

				if (!dir.exists())
					dir.mkdirs();

				File file = new File(dir, "datastream");
				// Any earlier save is deleted before writing, so each save replaces the previous
				// list.
				if (file.exists())
					file.delete();

				ObjectOutputStream outputStream = null;
				try {
					long startTime = System.currentTimeMillis();
					Logger.log("msp", "startTime:" + startTime);
					outputStream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
					// writeObject needs every bean in the nested lists to be serializable;
					// otherwise the exception goes to onError and true is not emitted.
					outputStream.writeObject(datastreams);
					long endTime = System.currentTimeMillis();
					Logger.log("msp", "endTime:" + endTime + "    " + (endTime - startTime));
					emitter.onNext(true);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.log("PDFReportUtils", e.getMessage());
					emitter.onError(e);
				}
				try {
					outputStream.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}

			}
		});
	}




}
