/*
 * Uploads a list of image files in parallel on a three-thread pool and returns the resulting URLs
 * to the listener in input order. Each file is first shrunk into a temporary copy when possible.
 * uploadAll sizes a CountDownLatch to the number of paths, then starts a helper thread that
 * submits one UploadTask per path and blocks on the latch. Each task counts the latch down once:
 * either when its file is missing, or when the upload callback fires. It records a URL under its
 * index string in the shared results map only when the callback reports code 0. Once the latch
 * opens, the map keys are sorted numerically and their URLs are passed to listener.onEvent with
 * code 0.
 */
package app.diagnose.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import app.net.FileTransferPresenter;
import app.util.FileUtils2;
import app.report.bitmap.BitmapUtils;
import app.util2.ProgressListener;
import app.util4.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

//多图片上传
public class ImageBatchUploader extends FileTransferPresenter {

    public ThreadPoolExecutor executor;
    public CountDownLatch latch;
    /**
     * Keyed by the task index written as a decimal string, so results can be put back in input
     * order; failed or skipped files add no entry.
     */
    public Map<String, String> results = new HashMap<String, String>();

    public ImageBatchUploader(Context context) {
        super(context);
    }



    public void uploadAll(final ArrayList<String> paths, final ProgressListener listener) {
        final int count = paths.size();
        //固定3个线程的线程池进行上传图片
        executor = (ThreadPoolExecutor) Executors.
                newFixedThreadPool(3);
        // One count per path; with an empty list the count is 0, await returns at once and the
        // listener gets an empty list.
        latch = new CountDownLatch(count);
        //启动一个线程使得阻塞等待线程池所有线程完成
        new Thread(new Runnable() {
            @Override
            public void run() {
                //上传文件路径表
                for (int i = 0; i < count; i++) {
                    try {
                        // A path that throws here never counts down, leaving await hanging.
                        executor.execute(new UploadTask(i, paths.get(i)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Log.i("batchupload", "----开始阻塞等待线程池所有线程完成----");
                //等待线程池所有线程完成
                try {
                    // Only the helper thread blocks here, so uploadAll itself returns to its
                    // caller straight away.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.e("batchupload", "----线程池所有线程已完成---");
                //关闭线程池
                executor.shutdown();

                //上传结果按照顺序排列
                List<String> keys = new ArrayList<String>(results.keySet());
                // Keys are index strings sorted by their numeric value.
                Collections.sort(keys, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        // Comparing as integers keeps "2" before "10"; plain string order would
                        // put "10" first and scramble results past index 9.
                        return Integer.valueOf(a).compareTo(Integer.valueOf(b));
                    }
                });
                ArrayList<String> urls = new ArrayList<>();

                for (String key : keys) {
                    urls.add(results.get(key));
                }

                // Code 0 is sent even when some uploads failed, so the list can be shorter than
                // the input; if index 1 of three fails, urls holds the URLs for 0 and 2 only.
                listener.onEvent(0, urls);
            }
        }).start();
    }



    /**
     * One task per input path; index ties the uploaded URL back to the path's position in the
     * list.
     */
    public class UploadTask implements Runnable {

        public String path;
        public int index;

        public UploadTask(int index, String path) {
            this.index = index;
            this.path = path;
        }

        @Override
        public void run() {
            File parent = new File(path);
            if (!parent.exists()) {
                // A missing file still counts down, so the waiting thread is not blocked by it.
                latch.countDown();
                return;
            }
            String upLoadFilePath; //获取图片缩小保存成新图片进行上传
            String fileName = parent.getName();
            int random = new Random().nextInt(1000);
            // Builds the copy's path by prefixing the file name; "/sdcard/a.jpg" with random 42
            // becomes "/sdcard/temp_42a.jpg".
            final String tempPath = path.replace(fileName, "temp_" + random + fileName); //临时图片

            // Falls back to the original file when decoding, scaling or saving yields nothing.
            upLoadFilePath = path;
            Bitmap bitmap = BitmapUtils.loadBitmap(path);
            if (bitmap != null && !bitmap.isRecycled()) {
                Bitmap scaleBitmap = BitmapUtils.scaleBitmap(bitmap, 1024);
                if (scaleBitmap != null && !scaleBitmap.isRecycled()) {
                    FileUtils2.saveBitmap(scaleBitmap, tempPath);
                    scaleBitmap.recycle();
                }
                bitmap.recycle();
                System.gc();
                // Switches to the copy only if saving actually produced a file on disk.
                if (new File(tempPath).exists()) {
                    upLoadFilePath = tempPath;
                }
            }
            Logger.debug("batchupload", "上传的upLoadFilePath:" + upLoadFilePath);
            // The latch is counted down inside this callback, so the task counts as finished only
            // when the upload reports back.
            uploadFile(upLoadFilePath, "1", new ProgressListener() {
                @Override
                public void onEvent(int process, Object object) {
                    Log.e("batchupload", " 子线程:" + index + " 执行完成 url:" + object);
                    if (process == 0) {
                        results.put("" + index, (String) object);
                    }
                    // Removes the temporary copy whether or not the upload succeeded.
                    FileUtils2.deleteFile(tempPath);
                    latch.countDown(); // 完成一个屏障
                }
            });
        }
    }
}
