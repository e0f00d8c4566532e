/*
 * Singleton that maps font names to asset paths, keeps that map as JSON in ImpressionStore and
 * resolves names to Typeface objects. refreshCache appends the SDK version to the store path and
 * calls initFontsCache. initFontsCache reuses the stored JSON when present, or else scans the
 * app's assets recursively for .otf and .ttf files and stores what it finds. getFontTypeface reads
 * the map without loading it and falls back to the app's font resources, so map entries resolve
 * only once the map has been filled, as refreshCache does. getFontsNames calls refreshCache when
 * the map is null, then merges map names with R$font field names.
 */
package abbi.io.abbisdk;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FontCache {

    public static volatile FontCache instance = null;

    public final static Object lock = new Object();

    /**
     * Double-checked locking: the volatile read skips the lock once the instance exists, and the
     * second check under the lock keeps concurrent first callers from each creating an instance.
     */
    public static FontCache getInstance() {
        FontCache localInstance = instance;
        if (localInstance == null) {
            synchronized (lock) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new FontCache();
                }
            }
        }
        return localInstance;
    }

    /**
     * refreshCache appends '_' plus the SDK version on every call, so a second call with version v
     * gives '.fonts.cache_v_v', a different store key from the first.
     */
    public String cachePath = ImpressionStore.TAG + ".fonts.cache";

    /**
     * Maps each font name to an object with name, path and type fields; it stays null until
     * storeFonts runs.
     */
    public JSONObject fontsMap = null;

    /**
     * store Fonts Map to disk
     */
    private void storeFonts(JSONObject fontsMap){
        try {
            // The field is set before the write, so the map stays in use for lookups even if
            // storing it fails.
            this.fontsMap = fontsMap;
            ImpressionStore.getInstance().set(cachePath, "fonts.key", fontsMap.toString());
        } catch (Exception e) {
            Logger.e("===ERR Failed storeFonts :"+e.toString());
        }
    }

    /**
     * utility method to scan baked in fonts recursively for directory
     * @param context - to access the app assets
     * @return false if the scan was aborted
     */
    private boolean scanAssetFonts(Context context, JSONObject fontsMap, String path, Set<String> validFontExtensions, Set<String> lookupPath, int pathDepth) {
        try {
            // Guards against cycles: revisiting a path, or meeting an empty path below the root,
            // aborts the whole scan.
            if(lookupPath.contains(path) || ("".equals(path) && pathDepth > 0)) {
                Logger.d("stackoverflow validation failed " + path, 3);
                return false;
            }
            lookupPath.add(path);
            // AssetManager.list gives a directory's children and an empty array for a plain file,
            // so a file ends the recursion here and is judged by its parent's extension check.
            String[] list = context.getAssets().list(path);
            if(list != null) {
                if(list.length > 0) {

                    String basePath = "";
                    if(!"".equals(path)) basePath = path +"/";

                    JSONObject fontDetail;

                    for(String file : list ) {
                        String t = basePath+file;
                        if("".equals(t)) return false;
                        // Every entry is recursed into before its extension is checked, and a
                        // false result anywhere is passed straight up, which stops the scan and
                        // keeps the fonts found so far.
                        if(!scanAssetFonts(context, fontsMap, t, validFontExtensions,lookupPath,pathDepth +1 )) {
                            return false;
                        }

                        // Only the parts before and after the first dot are used.
                        // 'Roboto-Bold.ttf' gives name 'Roboto-Bold', while 'a.b.ttf' checks
                        // extension 'b' and is skipped. Matching is case-sensitive, so '.TTF' is
                        // skipped too, and a later file with the same base name replaces the
                        // earlier entry.
                        String[] fileParts = file.split("\\.");
                        if(fileParts.length > 1) {
                            if( validFontExtensions.contains( fileParts[1] ) ) {
                                fontDetail = new JSONObject();
                                fontDetail.put("name", fileParts[0]);
                                fontDetail.put("path", t);
                                fontDetail.put("type", "resource");
                                fontsMap.put(fontDetail.optString("name"), fontDetail);
                            } else {
                                Logger.d("not ttf file", 3);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     *  initialize fonts cache
     */
    private void initFontsCache(){

        // A non-empty map ends the call early, but an empty map is rebuilt on every call.
        if(this.fontsMap != null && fontsMap.length() > 0) {
            Logger.d("initFontsCache already done");
            return;
        }

        try {
            JSONObject fontsMap;
            Logger.d("initFontsCache");

            Set validFontExtensions = new HashSet<String>();
            validFontExtensions.add("otf");
            validFontExtensions.add("ttf");

            String fontsJson = ImpressionStore.getInstance().getString(cachePath, "fonts.key");

            // With no stored JSON the assets are scanned from the root, and the result is stored
            // even when it is empty or was cut short by an aborted scan.
            if(fontsJson == null || "".equals(fontsJson)) {

                try{

                    fontsMap = new JSONObject();

                    // ** Parse assets for deployed fonts
                    HashSet<String> lookupPath = new HashSet<>();
                    Application context = ABBI.getApp();
                    // Without an application, the empty map is stored as the cache.
                    if(context != null) scanAssetFonts(context.getApplicationContext(), fontsMap, "", validFontExtensions,lookupPath, 0);
                    Logger.d(fontsMap.toString());
                    storeFonts(fontsMap);
                } catch (Exception e) {
                    Logger.e(e);
                }

            } else {
                // Stored JSON is passed through storeFonts so the in-memory field gets set as
                // well.
                fontsMap = new JSONObject(fontsJson);
                storeFonts(fontsMap);
                Logger.d("Fonts cache was Found");
            }

        } catch (Exception e) {
            Logger.d("===== ERR initFontsCache  , err "+e.toString());
        }
    }

    /**
     * looks up a typeface by name, first in the cached fonts map (as a file
     * or asset path), then as a <b>font</b> resource of the app
     *
     * @param context - required to retrieve and scan android resources.
     * @param fontName - is the name of this typeface
     * @return Typeface - the typeface object
     */
    public Typeface getFontTypeface(Context context, String fontName) {
        Typeface tf = null;
        try {
            // An entry is tried first as a filesystem path and then as an asset path; its type
            // field is not consulted.
            if(fontsMap != null && fontsMap.opt(fontName) != null) {
                String resPath = ((JSONObject)fontsMap.opt(fontName)).optString("path");

                try {
                    tf = Typeface.createFromFile(resPath);
                }catch (Exception ignored){}
                if(tf == null) tf = Typeface.createFromAsset(context.getAssets(), resPath);

            }else Logger.d("mFontsMap not in cache ");
        } catch (Exception e) {
            Logger.d("Err getFontTypeFace :" + e.toString());
        }

        // Loading ids from resources
        try{
            // The check is strictly greater than O, so this fallback runs only above API 26. An
            // unknown name gives id 0, getFont then throws, the exception is swallowed and the
            // result stays null.
            if(tf == null && Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                int id = context.getResources().getIdentifier(fontName, "font", context.getPackageName());
                tf  = context.getResources().getFont(id);
            }
        }catch (Exception ignored){}

        return tf;
    }

    /**
     * lists the cached font names plus the fields of the R$font classes
     * found along the app package hierarchy
     * @param context - required to retrieve and scan android resources.
     * @return JSONArray fonts
     */
    public synchronized JSONArray getFontsNames(Application context) {
        JSONArray ftList = new JSONArray();
        try {

            // Only a null map triggers a refresh; an empty map is used as is.
            if(this.fontsMap == null) {
                Logger.d("mFontsMap not in cache");
                refreshCache();
            }

            if(fontsMap != null) {
                for (Iterator<String> it = fontsMap.keys(); it.hasNext(); ) {
                    ftList.put(it.next());
                }

                try {
                    String currentPackageName = context.getPackageName();
                    String[] packageTokens = currentPackageName.split("\\.");
                    // Walks up the package name, trying prefix.R$font and then dropping the last
                    // segment. With 'com.example.app' it tries com.example.app and then
                    // com.example, but never the single segment com.
                    for (int i = packageTokens.length - 1; i > 0; i--) {


                        try {
                            Field[] r_class_fields = Class.forName(currentPackageName + ".R$font").getDeclaredFields();

                            for (Field field : r_class_fields) {

                                // This linear scan skips field names already listed, so a font
                                // that is both in the asset map and a resource appears once.
                                boolean found = false;
                                for (int jj = 0; jj < ftList.length(); jj++) {
                                    if (ftList.getString(jj).equals(field.getName())) {
                                        found = true;
                                    }
                                }

                                if (!found) {
                                    ftList.put(field.getName());
                                }

                            }
                        } catch (Throwable e) {
                        }

                        currentPackageName = currentPackageName.replace("." + packageTokens[i], "");
                    }
                }catch(Throwable t){
                    Logger.e("getting fonts from resources: "+t.getMessage());
                }
            }

        } catch (Exception e) {
            Logger.d("===ERR Failed getFontsNames :"+e.toString());
        }
        return ftList;
    }

    /**
     * re-init font store under a version specific cache path
     */
    public void refreshCache(){
        // Each call changes the store key, and initFontsCache still returns early when the
        // in-memory map is already non-empty.
        cachePath = cachePath + "_"+SdkRegistry.getInstance().getVersion();
        initFontsCache();
    }
}
