/*
 * Stores string key–value pairs in a UTF-8 properties file inside the app's external cache
 * directory. A single lazily created instance is shared. Its constructor makes sure the directory
 * and file exist. Each read or write first reloads the file into one in-memory Properties, and a
 * write then rewrites the whole file.
 */
package app.util5;

import com.renvenix.x431pro.activity.GDApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * 外部存储缓存操作类
 */

public class ExternalCacheStore {

    public static ExternalCacheStore instance;

    /**
     * load adds to the existing entries and never clears them, so a key seen once stays in memory
     * even after it is gone from the file.
     */
    public Properties properties = new Properties();

    public File cacheFile;

    public ExternalCacheStore() {
        try {
            File cacheDir = GDApplication.getAppContext().getExternalCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            cacheFile = new File(cacheDir, "externalCache.properties");
            if(!cacheFile.exists()){
                cacheFile.createNewFile();
            }
        } catch (IOException e) {
            // The exception is only printed, so cacheFile may be set even though the file was not
            // created. Later loads then fail and are likewise only printed.
            e.printStackTrace();
        }
    }

    public static ExternalCacheStore getInstance(){
        if(instance == null){
            // The second null check inside the lock stops two threads that both passed the outer
            // check from creating separate instances.
            synchronized (ExternalCacheStore.class){
                if(instance == null){
                    instance = new ExternalCacheStore();
                }
            }
        }
        return instance;
    }

    public String readValue(String key){
        try (InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(cacheFile),"utf-8")) {
            properties.load(inputStreamReader);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing key yields an empty string, never null.
        return properties.getProperty(key)== null ? "":properties.getProperty(key);
    }

    public void writeValue(String key, String value){
        try (InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(cacheFile),"utf-8")) {
            // Reloading first means the rewrite below keeps the entries already on disk and adds
            // to them.
            properties.load(inputStreamReader);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(cacheFile),"utf-8")) {
            properties.setProperty(key,value);
            // The value is also passed as the header comment, so it is written as a # line at the
            // top of the file.
            properties.store(outputStreamWriter,value);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
