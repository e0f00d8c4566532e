/*
 * Reports an app's version in two ways: from the installed package info and from a DOWNLOAD.ini
 * file under the package's data directory. Both results are normalized to start with V.
 * getInstance is synchronized and keeps the first context, and building the instance also
 * initializes AreaConstants with that context.
 */
package app.util5;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import app.brandlist.AreaConstants;

public class VersionHelper
{
    public static VersionHelper instance;

    public Context context;

    public VersionHelper(Context context)
    {
        this.context = context;
        AreaConstants.init(context);
    }

    public static synchronized VersionHelper getInstance(Context context)
    {
        // 使用懒汉单例模式
        if (instance == null)
        {
            instance = new VersionHelper(context);
        }

        return instance;
    }

    /**
     * Returns null when the package is not installed. A version not starting with V or v gets a V
     * prepended, so 1.2.3 becomes V1.2.3 while v1.2.3 stays as is. charAt(0) is read without a
     * length check, so versionName must be non-empty.
     */
    public String getAppVersion(String packageName)
    {
        try
        {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            StringBuffer version = new StringBuffer(pi.versionName);
            if(version.charAt(0) != 'V'&&version.charAt(0) != 'v'){
                version.insert(0,'V');
            }
            return version.toString();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public String readDownloadVersion(String packageName)
    {
        // The data directory string is joined directly to the relative part, so getDataDir must
        // end with a separator.
        String path = PathUtils.getDataDir(context,packageName) + "Diagnostic/Configure/Download/DOWNLOAD.ini";
        File file = new File(path);
        if (file.isFile())
        {
            FileInputStream fis = null;
            try
            {
                fis = new FileInputStream(file);
            }
            catch (FileNotFoundException e1)
            {
                e1.printStackTrace();
                return null;
            }
            Properties p = new Properties();
            try
            {
                // If loading fails, the stream is closed before returning null; a missing file
                // returns null without opening anything.
                p.load(fis);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                try {
                    fis.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                return null;
            }
            // Properties.get returns null for a missing Version key, so the file must define it;
            // an empty value is returned as "" with no V added.
            StringBuffer version = new StringBuffer(p.get("Version")
                    .toString());
            if (version.length() > 0)
            {
                if(version.charAt(0) != 'V'&&version.charAt(0) != 'v'){
                    version.insert(0,'V');
                }
            }
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return version.toString();
        }
        return null;
    }
}
