/*
 * Buffers formatted log lines in memory and appends them to a log file in app storage. addEntry
 * posts each entry to a TaskThread named FileLogger, which fills a fixed 200-slot array. When the
 * array is full, that thread hands it to a WriteLogTask and starts a new one. The app moving to
 * the background triggers the same flush when logging is enabled. A static single-permit semaphore
 * keeps appends, tail copies and deletion from running together across instances and threads.
 * copyLogFile queues a flush, then copies at most the last tailSize bytes to a separate file.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

public class LogFileManager implements EventBus.BroadcastListener{
    // This semaphore exists in the file scope, so the 2 classes contained can use it's methods.
    public static Semaphore semaphore = new Semaphore(1);

    public static String logFileName = "WMLogger.txt";
    /**
     * Holds the pending lines. Slots at or past entryCount are null, and the writer skips them.
     */
    public String[] entries;
    public int maxEntries = 200;
    /**
     * The index of the next free slot in entries; reaching maxEntries triggers a flush.
     */
    public AtomicInteger entryCount = new AtomicInteger(0);
    /**
     * The most bytes copyLogFile keeps, counted back from the end of the file.
     */
    public long tailSize = 5000000;
    /**
     * Created by the first addEntry call.
     */
    public TaskThread taskThread = null;

    public LogFileManager()
    {
        entries = new String[maxEntries];

        // Registers for foreground changes so that pending lines are written out when the app goes
        // to the background.
        EventBus.getInstance().register(this, "walkme.sdk.IS_APP_FOREGROUND");
    }

    /**
     * Tail copying method that copies in streaming only the needed amount of data to the destination file.
     * @param in - The input file for the operation.
     * @param out - The output file for the operation
     */
    private void copyTail(File in, File out)
    {
        RandomAccessFile raf = null;
        OutputStream output = null;

        try
        {
            raf = new RandomAccessFile(in, "r");
            // Starts tailSize bytes before the end, or at the start for smaller files. A
            // 7,000,000-byte log is copied from byte 2,000,000, while a 3,000-byte log is copied
            // in full.
            raf.seek(raf.length() - tailSize > 0 ? raf.length() - tailSize : 0);

            int read;
            byte buffer[] = new byte[1024];
            output = new FileOutputStream(out);
            // read returns -1 at end of file, which ends the loop.
            while((read = raf.read(buffer)) > 0)
            {
                output.write(buffer, 0, read);
            }

            // close the streams using close method
            output.close();
            raf.close();
        } catch (Exception e) {
            Log.e("WalkMe", "Problem on copying log file: " + e.getMessage());
        } finally {
            // Closes any stream left open when an exception skipped the closes above; errors while
            // closing are ignored.
            if(output != null)
            {
                try {
                    output.close();
                }catch (Exception e)
                {

                }
            }
            if(raf != null)
            {
                try {
                    raf.close();
                }catch (Exception e)
                {

                }
            }
        }
    }

    public File copyLogFile()
    {
        File debugDownloadTempFile = null;
        try
        {
            // Queues the in-memory lines for writing before taking the semaphore. The write runs
            // as a background task that also needs the semaphore.
            saveAllEntries();

            semaphore.acquire();

            Context appContext = ActivityTracker.getInstance().getAppContext();

            if (appContext != null) {
                File outputFile = new File(appContext.getFilesDir(), logFileName);

                // The copy always goes to the same file name, so each call overwrites the last
                // copy. Null is returned when there is no app context.
                debugDownloadTempFile = new File(appContext.getFilesDir(), "copy_" + logFileName);

                copyTail(outputFile, debugDownloadTempFile);
            }
        }catch (Exception e)
        {
            Log.e("WalkMe", "Problem on getting log file: " + e.getMessage());
        } finally {
            semaphore.release();
        }

        return debugDownloadTempFile;
    }

    /**
     * Appends one batch of lines to the log file on a background thread. As a static nested class
     * it holds no reference to a manager, and reaches the file only through the static name and
     * semaphore.
     */
    public static class WriteLogTask extends AsyncTask<String[], Integer, Void>
    {
        private WriteLogTask() {}

        @Override
        public Void doInBackground(String[]... arguments)
        {
            String[] logEntries = arguments[0];
            if (logEntries != null)
            {
                Context appContext = ABBIManager.getAppContext();

                // With no app context, the batch is dropped.
                if (appContext != null)
                {
                    OutputStreamWriter outstreamwriter = null;
                    FileOutputStream fos = null;

                    try {
                        semaphore.acquire();

                        File outputFile = new File(appContext.getFilesDir(), logFileName);
                        if(!outputFile.exists())
                        {
                            outputFile.createNewFile();
                        }
                        // Opens in append mode, so each batch is added after the earlier ones.
                        fos = new FileOutputStream(outputFile, true);

                        //Instantiated file write object
                        outstreamwriter = new OutputStreamWriter(fos);

                        for(String row : logEntries)
                        {
                            // Null slots are the unused tail of a partly filled batch.
                            if(row != null) {
                                // write each entry on its own line
                                outstreamwriter.append(row);
                                outstreamwriter.append("\n");
                            }
                        }

                        outstreamwriter.close();

                        fos.close();

                    } catch (Exception e) {
                        Log.e("WalkMe", "Problem on writing to log file: " + e.getMessage());
                    } finally {
                        if(outstreamwriter != null)
                        {
                            try {
                                outstreamwriter.close();
                            }catch (Exception e)
                            {

                            }
                        }
                        if(fos != null)
                        {
                            try {
                                fos.close();
                            }catch (Exception e)
                            {

                            }
                        }
                        // Released on every path after the try begins, including write failures.
                        semaphore.release();
                    }
                }
            }

            return null;
        }
    }

    private void saveAllEntries() {
        // Save all in file.
        WriteLogTask writeLogTask = new WriteLogTask();

        // The task receives this same array object. A fresh array must therefore replace it right
        // away, or new entries would be written into the batch being saved.
        writeLogTask.execute(entries);

        entries = new String[maxEntries];
        entryCount.set(0);
    }

    /**
     * Formatting and storing happen on the TaskThread, not on the caller's thread.
     */
    public void addEntry(final LogEntry entry)
    {
        if (taskThread == null) {
            taskThread = new TaskThread("FileLogger");
        }
        taskThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // getAndIncrement claims a slot before the store. With entryCount at 199, the
                    // entry goes into slot 199 and the count becomes 200, which equals maxEntries,
                    // so the batch is flushed.
                    LogFileManager.this.entries[LogFileManager.this.entryCount.getAndIncrement()] = entry.toString();
                    if (LogFileManager.this.entryCount.get() == LogFileManager.this.maxEntries) {
                        LogFileManager.this.saveAllEntries();
                    }
                } catch (Exception e) {
                    Logger.log(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onBroadcastEvent(String event, Bundle bundle) {
        if(event.equals("walkme.sdk.IS_APP_FOREGROUND"))
        {
            // Flushes only when the bundle's flag is false. A missing flag defaults to true, so
            // nothing is written.
            if(!bundle.getBoolean("walkme.sdk.IS_APP_FOREGROUND", true))
            {
                // Skipped when Logger.enabled is false.
                if (Logger.enabled) {
                    try {
                        saveAllEntries();
                    }catch (Exception e)
                    {
                        Log.e("WalkMe", "Problem on saveAllEntries: " + e.getMessage());
                    }
                }
            }
        }
    }

    public void clearLog() {
        try
        {
            // Holding the semaphore keeps any append or copy from running during the delete.
            semaphore.acquire();

            Context appContext = ActivityTracker.getInstance().getAppContext();

            if (appContext != null) {
                File outputFile = new File(appContext.getFilesDir(), logFileName);
                outputFile.delete();

                // Pending lines are dropped without being written, but only when an app context
                // was found.
                this.entries = new String[maxEntries];
                entryCount.set(0);
            }
        }catch (Exception e)
        {
            Log.e("WalkMe", "Problem on getting log file: " + e.getMessage());
        } finally {
            semaphore.release();
        }
    }
}
