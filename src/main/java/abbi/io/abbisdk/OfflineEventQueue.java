/*
 * Keeps analytics events on disk while offline. addEvent tags and buffers each JSON event; once
 * the buffer reaches batchSize, flush serializes it to a JSON array and hands it to a background
 * task that encrypts it and writes one file under the app's files directory. readEvents returns
 * the decrypted contents of the oldest file without removing it, and deleteOldestFile removes that
 * file on its own thread. Housekeeping also runs on new threads: expired files are deleted at
 * construction, and before each save the oldest file is dropped when the count exceeds maxFiles.
 * The directory path and the UTC calendar are static and shared by all instances.
 */
package abbi.io.abbisdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineEventQueue {

    /**
     * Set by each constructor that finds a Context; while it is empty, saves write nothing and
     * reads return null.
     */
    public static String eventsDir;
    /**
     * Shared and mutated by saveEvents and isExpired from different threads; only used to read the
     * current instant, whose epoch milliseconds do not depend on the zone.
     */
    public static final Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    public int maxAgeDays;
    public int maxFiles;
    public int batchSize;
    /**
     * Set when maxFiles or batchSize is zero; addEvent then drops every event.
     */
    public boolean disabled;

    /**
     * Events waiting for the next flush; both addEvent and flush touch it while holding this
     * object's lock.
     */
    public ArrayList<JSONObject> pendingEvents;

    /**
     * Stays null without a Context, and then saveEvents writes no file and readEvents returns
     * null.
     */
    public EventCipher cipher;

    public OfflineEventQueue(int maxAgeDays, int maxFiles, int batchSize) {
        Application app = ABBI.getApp();
        Context context;

        // Prefers the application context and falls back to the tracked activity context.
        if (app != null) {
            context = app.getApplicationContext();
        } else {
            context = ActivityTracker.getInstance().getContext();
        }

        if (context != null) {
            this.cipher = new EventCipher(context);
            OfflineEventQueue.eventsDir = context.getFilesDir().toString() + "/events";
        }

        this.pendingEvents = new ArrayList<>();

        this.maxAgeDays = maxAgeDays;
        this.maxFiles = maxFiles;
        this.batchSize = batchSize;

        // A zero limit turns offline storage off and wipes what was stored
        if (this.maxFiles == 0 || this.batchSize == 0) {
            this.deleteAllFiles();
            this.disabled = true;
        } else {
            // Runs on a separate thread, so the constructor returns before old files are removed.
            this.deleteExpiredFiles();
        }
    }

    private String serialize(ArrayList<JSONObject> events) {
        return new JSONArray(events).toString();
    }

    private void saveEvents(String eventsData) {
        if(TextUtils.isEmpty(eventsData)) {
            return;
        }

        // Starts a thread and does not wait for it, so the count it checks may or may not include
        // the file written below; each call removes at most one file, e.g. with maxFiles 5 and 7
        // files one save removes only the oldest.
        this.trimToMaxSize();

        try {
            if (TextUtils.isEmpty(OfflineEventQueue.eventsDir)) {
                return;
            }

            File dir = new File(OfflineEventQueue.eventsDir);
            dir.mkdirs();

            // File name is the current UTC time in seconds, with a numeric suffix when that name
            // is already taken
            OfflineEventQueue.utcCalendar.setTime(new Date());
            String fileName = Long.toString(OfflineEventQueue.utcCalendar.getTimeInMillis() / 1000);

            if (this.cipher != null) {
                String encrypted = this.cipher.encrypt(eventsData);
                if(TextUtils.isEmpty(encrypted)) {
                    return;
                }

                synchronized (this) {
                    String uniqueName = fileName;
                    int suffix = 1;
                    // Checking and writing under one lock keeps two saves on this queue in the
                    // same second from picking the same name, e.g. 1000, then 1000_1, then 1000_2.
                    while (new File(dir, uniqueName).exists()) {
                        uniqueName = fileName + "_" + suffix++;
                    }
                    this.writeToFile(OfflineEventQueue.eventsDir + "/" + uniqueName, encrypted);
                }
            }
        } catch (JSONException e) {
            Logger.error("Couldn't create events directory: " + e.getLocalizedMessage());
        } catch (Exception e) {
            Logger.error("Couldn't encrypt events file: " + e.getLocalizedMessage());
        }
    }

    private synchronized void writeToFile(String path, String eventsData) {
        BufferedWriter bw = null;
        try {
            // FileWriter replaces any file at the path; the name chosen above was unused when
            // checked.
            bw = new BufferedWriter(new FileWriter(path));
            bw.write(eventsData);
            bw.close();
            Logger.debug("Offline - flushed events to file successfully");
        } catch (Exception e) {
            Logger.error("Couldn't write events to file: " + e.getLocalizedMessage());
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (Exception e) {
            }
        }
    }

    private boolean isExpired(File file) {
        Date lastModified = new Date(file.lastModified());
        OfflineEventQueue.utcCalendar.setTime(new Date());
        // Compare whole days since the epoch
        int today = (int) (OfflineEventQueue.utcCalendar.getTime().getTime() / 86400000);
        int lastModifiedDays = (int) (lastModified.getTime() / 86400000);
        return (today - lastModifiedDays > this.maxAgeDays);
    }

    private void deleteAllFiles() {
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    Logger.debug("Offline - feature flag - delete all files");
                    File[] files = listEventFiles();
                    if (files == null || files.length == 0) {
                        return;
                    }
                    for (File file : files) {
                        // Removes every file in the directory, not only the ones this instance
                        // wrote.
                        file.delete();
                    }
                } catch (Exception e) {
                    Logger.error("Couldn't delete event file: " + e.getLocalizedMessage());
                }
            }
        }).start();
    }

    private void deleteExpiredFiles() {
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    File[] files = listEventFiles();
                    if (files == null || files.length == 0) {
                        return;
                    }
                    for (File file : files) {
                        if(isExpired(file)) {
                            file.delete();
                            Logger.debug("Offline - deleted a file older than max days allowed");
                        }
                    }
                } catch (Exception e) {
                    Logger.error("Couldn't delete event file: " + e.getLocalizedMessage());
                }
            }
        }).start();
    }

    // Event files sorted oldest first, or null when there are none
    private File[] listEventFiles() {
        if(TextUtils.isEmpty(OfflineEventQueue.eventsDir)) {
            return null;
        }

        File dir = new File(OfflineEventQueue.eventsDir);
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        // Oldest modification time first, so index 0 is the file that readEvents returns and that
        // the trim and delete steps remove.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
            }
        });

        return files;
    }

    private synchronized void trimToMaxSize() {
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    if(isOverMaxSize()) {
                        File[] files = listEventFiles();
                        if (files != null && files.length > 0) {
                            files[0].delete();
                            Logger.debug("Offline - deleted a file after reaching max size allowed");
                        }
                    }
                } catch (Exception e) {
                    Logger.error("Couldn't delete event file: " + e.getLocalizedMessage());
                }
            }
        }).start();
    }

    private boolean isOverMaxSize() {
        File[] files = listEventFiles();
        if (files == null) {
            return false;
        }
        // Strictly greater, so exactly maxFiles files do not trigger a trim.
        return (files.length > this.maxFiles);
    }

    public synchronized void flush() {
        if (this.pendingEvents.size() <= 0) {
            return;
        }

        // Serialized and cleared under the lock, so events added during the background write go to
        // the next batch; from here on the cleared events exist only in eventsData.
        final String eventsData = this.serialize(this.pendingEvents);
        this.pendingEvents.clear();

        BackgroundExecutor.execute(new Runnable() {
            @Override public void run() {
                OfflineEventQueue.this.saveEvents(eventsData);
            }
        });
    }

    public synchronized void addEvent(JSONObject eventDict) {
        try {
            if(this.disabled) {
                return;
            }

            // Changes the caller's object itself, adding the offline field with the string value
            // 1.
            eventDict.put("offline", "1");
            this.pendingEvents.add(eventDict);
            Logger.debug("Offline - added event of type: " + eventDict.optString("type"));
            // Flushes when the count equals batchSize exactly, e.g. on the third event with
            // batchSize 3; flush can also be called directly for a partial batch.
            if (this.pendingEvents.size() == this.batchSize) {
                this.flush();
            }
        }  catch (Exception e) {
            Logger.error("Could not add offline event: " + e.getLocalizedMessage());
        }
    }

    public JSONArray readEvents() {

        FileInputStream inputStream = null;
        try {
            File[] files = this.listEventFiles();
            if(files == null || files.length == 0 || TextUtils.isEmpty(OfflineEventQueue.eventsDir)) {
                return null;
            }

            File eventFile = files[0];
            String fileName = eventFile.getName();
            // Sized from the file length and filled by a single read call.
            byte[] bytes = new byte[(int)eventFile.length()];
            inputStream = new FileInputStream(OfflineEventQueue.eventsDir + "/" + fileName);
            inputStream.read(bytes);

            String eventsData = new String(bytes);

            // Without a cipher the stored text is not parsed and the result is null.
            if (this.cipher != null) {
                String decrypted = this.cipher.decrypt(eventsData);
                return new JSONArray(decrypted);
            }

            return null;
        } catch (IOException | JSONException e) {
            Logger.error("Couldn't read events from file: " + e.getLocalizedMessage());
        } catch (Exception e) {
            Logger.error("Couldn't decrypt events file: " + e.getLocalizedMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Logger.error("failed to close inputStream " + e.getMessage());
                }
            }
        }

        return null;
    }

    public void deleteOldestFile() {
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    File[] files = listEventFiles();
                    if (files == null || files.length == 0) {
                        return;
                    }
                    // Runs on its own thread, so a readEvents call right after this may still
                    // return the same file.
                    files[0].delete();
                } catch (Exception e) {
                    Logger.error("Couldn't delete event file: " + e.getLocalizedMessage());
                }
            }
        }).start();
    }
}
