/*
 * Loads a bitmap into a CropImageView, places a centered square crop highlight on it, and rotates
 * or crops the image on request. Long jobs run on a new thread through CropTask, which sends
 * message 2000 to the handler before the work and 2001 after it. Each job posts its view changes
 * to the handler's thread and blocks on a CountDownLatch until they are done. updateBitmap must
 * come first, since applyBitmap runs FaceDetectTask, which creates the highlight that
 * getCroppedBitmap crops to.
 */
package app.ui.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.FaceDetector;
import android.os.Environment;
import android.os.Handler;

import com.renvenix.general.lib.R;
import com.renvenix.golo3.view.selectimg.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public class ImageCropper {
	private static final File externalDir = Environment
			.getExternalStorageDirectory();
	private static final File WX_SAVE_DIR = new File(externalDir, "weixin");
	private Bitmap bitmap;
	/**
	 * Set by the first real crop. From then on cropToHighlight returns its input untouched.
	 */
	private boolean cropped;
	private CropHighlight highlight;
	private Context context;
	private CropImageView cropView;
	private Handler handler;
	/**
	 * As an inner class it reads this instance's current bitmap and view each time it runs.
	 */
	private Runnable faceTask = new FaceDetectTask();
	private boolean hasFaces;

	public ImageCropper(Context context, CropImageView cropView, Handler handler) {
		this.context = context;
		this.cropView = cropView;
		// The view keeps a reference back to this cropper.
		cropView.setCropImage(this);
		this.handler = handler;
	}

	// 获取图片被旋转的角度
	public static float getExifRotation(String filePath) {
		float rotation = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filePath);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Flipped or transposed orientations fall through to 0, and so does any IOException
			// while reading the file.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return rotation;
	}

	public Bitmap getCroppedBitmap() {
		Bitmap bitmap = cropToHighlight(this.bitmap);
		// The view's highlight list is emptied after every call, whether or not a crop happened.
		cropView.zenlaNo5.clear();
		return bitmap;
	}

	private static Bitmap rotateBitmap(Bitmap bm,float degrees) {
		Matrix matrix = new Matrix();
		matrix.setRotate(degrees);
		// For 90 or 270 degrees, width and height swap: 800x600 becomes 600x800.
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
				matrix, false);
	}

    public String saveBitmap(Bitmap bitmap,String saveUrl){
        try {
        	File myCaptureFile = new File(saveUrl);
            // An existing file is deleted and a missing one created; the FileOutputStream then
            // creates or truncates it. The method returns saveUrl on success and null on either
            // I/O failure.
            if(myCaptureFile.exists()){
            	myCaptureFile.delete();
            }else{
            	myCaptureFile.createNewFile();
            }
            FileOutputStream bos = new FileOutputStream(saveUrl);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            //立即写入
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return saveUrl;
    }

	public void rotate(final float angle) {
		// context is cast to Activity. A finishing activity skips the rotation.
		if (((Activity) context).isFinishing()) {
			return;
		}
		runInBackground(context.getResources().getString(R.string.imWait),
				new Runnable() {
					public void run() {
						// The worker thread waits here until the handler's thread has swapped in
						// the rotated bitmap. This way CropTask sends 2001 only after the view
						// shows the new image.
						final CountDownLatch latch = new CountDownLatch(1);

						handler.post(new Runnable() {
							@Override
							public void run() {
								try {
									bitmap = rotateBitmap(bitmap, angle);
									cropView.setBitmap(bitmap);
									// The view's first highlight gets focus again. Any exception
									// is swallowed, but the latch is still counted down, so the
									// worker thread is never left waiting.
									if (cropView.zenlaNo5.size() > 0) {
										highlight = cropView.zenlaNo5.get(0);
										highlight.setFocused(true);
									}
								} catch (Exception e) {
								}
								latch.countDown();
							}
						});

						try {
							latch.await();
						} catch (InterruptedException e) {
							// An interrupt is rethrown unchecked, and CropTask's finally still
							// sends 2001.
							throw new RuntimeException(e);
						}
					}
				}, handler);
	}

	public void updateBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		applyBitmap();
	}

	private void runInBackground(final String message, final Runnable action,
			Handler handler) {
		new Thread(new CropTask(message, action, handler)).start();
	}

	/**
	 * Draws the highlight's crop rect, scaled, into a new RGB_565 bitmap the size of
	 * highlight.serialNo. For example, a 400x400 crop rect with a 200x200 serialNo gives a
	 * half-size crop. With no highlight, the input is returned unchanged.
	 */
	private Bitmap cropToHighlight(final Bitmap bitmap) {
		if (cropped) {
			return bitmap;
		}
		if (highlight == null) {
			return bitmap;
		}
		cropped = true;

		Rect source = highlight.getCropRect();
		Rect bounds = highlight.serialNo;

		int width = bounds.width();
		int height = bounds.height();
		Bitmap target = Bitmap
				.createBitmap(width, height, Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(target);
		canvas.drawBitmap(bitmap, source, new Rect(0, 0, width, height), null);

		return target;
	}

	private void applyBitmap() {
		if (((Activity) context).isFinishing()) {
			return;
		}
		runInBackground(context.getResources().getString(R.string.imWait),
				new Runnable() {
					public void run() {
						final CountDownLatch latch = new CountDownLatch(1);

						// current is read on the worker thread and compared on the handler's
						// thread. The swap runs only if the field changed in between: the view
						// then takes the captured bitmap, and the newer one is recycled.
						final Bitmap current = bitmap;

						handler.post(new Runnable() {
							@Override
							public void run() {
								if (current != bitmap && current != null) {
									cropView.replaceBitmap(current, true);
									bitmap.recycle();
									bitmap = current;
								}
								// A view still at scale 1 is recentred in both directions.
								if (cropView.getScale() == 1f) {
									cropView.center(true, true);
								}
								latch.countDown();
							}
						});
						try {
							latch.await();
						} catch (InterruptedException e) {
							throw new RuntimeException(e);
						}
						// Runs on the worker thread only after the view holds the bitmap, because
						// detection reads the view's image matrix.
						faceTask.run();
					}
				}, handler);
	}

	/**
	 * Sends 2000 through a post on the handler's thread and waits for it before starting the work.
	 * The finally sends 2001 even when the work throws.
	 */
	private class CropTask implements Runnable {
		private String tag;
		private Handler handler;
		private Runnable work;

		public CropTask(String tag, Runnable work, Handler handler) {
			this.tag = tag;
			this.work = work;
			this.handler = handler;
		}

		@Override
		public void run() {
			final CountDownLatch latch = new CountDownLatch(1);

			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						handler.sendMessage(handler.obtainMessage(2000));
					} catch (Exception e) {
					}
					latch.countDown();
				}
			});
			try {
				latch.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}

			try {
				work.run();
			} finally {
				handler.sendMessage(handler.obtainMessage(2001));
			}
		}
	}

	/**
	 * Counts faces on a downscaled copy of the bitmap, then posts FaceDetectDone to the handler's
	 * thread. That runnable sets hasFaces, adds the centered square highlight and focuses the
	 * view's first highlight. The highlight's position does not depend on the faces found.
	 */
	private class FaceDetectTask implements Runnable {

		class FaceDetectDone implements Runnable {
			final FaceDetectTask task;

			FaceDetectDone(FaceDetectTask task) {
				this.task = task;
			}

			@Override
			public void run() {
				// true only when two or three faces are found, since at most faces.length are
				// reported.
				task.imageCropper.hasFaces = faceCount > 1;

				task.updateHighlightFor();

				cropView.invalidate();

				if (cropView.zenlaNo5.size() > 0) {
					highlight = cropView.zenlaNo5.get(0);
					highlight.setFocused(true);
				}
			}

		}

		private float scale = 1f;
		private FaceDetector.Face[] faces = new FaceDetector.Face[3];
		private int faceCount;
		private Matrix imageMatrix;
		private final ImageCropper imageCropper;

		public FaceDetectTask() {
			this.imageCropper = ImageCropper.this;
		}

		@Override
		public void run() {
			imageMatrix = cropView.getImageMatrix();

			Bitmap faceBitmap = scaledBitmap();
			// Inverts the scale after sizing, so 0.25 becomes 4, the factor back to full size.
			scale = 1 / scale;

			if (faceBitmap != null) {
				FaceDetector detector = new FaceDetector(
						faceBitmap.getWidth(), faceBitmap.getHeight(),
						faces.length);

				faceCount = detector.findFaces(faceBitmap, faces);
			}

			// The copy is recycled only when it is a different object from the shared bitmap, so
			// the shown image is never recycled here.
			if (faceBitmap != null && faceBitmap != bitmap) {
				faceBitmap.recycle();
			}

			handler.post(new FaceDetectDone(this));
		}

		private Bitmap scaledBitmap() {
			if (bitmap == null) {
				return null;
			}

            // Bitmaps wider than 256 px shrink to 256 wide and keep their aspect ratio: 1024x768
            // gives scale 0.25 and a 256x192 copy. Narrower bitmaps use the scale left in the
            // field.
            if (bitmap.getWidth() > 256) {
				scale = (float) 256 / bitmap.getWidth();
			}

			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);

			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);

		}

		// 以图片中心为准, 取短边4/5的正方形作为裁剪框
		private void updateHighlightFor() {
			CropHighlight highlight = new CropHighlight(cropView);

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Rect source = new Rect(0, 0, width, height);
			int size = Math.min(width, height);

			// For a 1000x600 bitmap: size is 600*4/5=480, left is (1000-480)/2=260, top is
			// (600-480)/2=60, giving the rect 260,60,740,540.
			size = size * 4 / 5;
			int mleft = (width - size) / 2;
			int mtop = (height - size) / 2;

			RectF target = new RectF(mleft, mtop, mleft + size, mtop + size);

			// The image matrix captured in run is passed in with the rect, which is in bitmap
			// pixels.
			highlight.setup(imageMatrix, source, target, false, true);

			cropView.addHighlight(highlight);
		}

	}

}
