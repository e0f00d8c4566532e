/*
 * Loads country calling-code records from the bundled asset country_phone_code.json into one
 * static list and returns that same list to every later caller. getAll reads the whole asset into
 * a string and parses it as a JSON array. It turns each element into an instance through fromJson,
 * which reads the keys code, en, locale and zh. The list stays in CACHE until destroy clears it,
 * after which the next getAll reads the asset again. getLanguageCode separately maps the device
 * locale's country to a short language tag.
 */
package app.data.model;

import android.content.Context;
import android.content.res.Configuration;

import app.net.BaseBean;
import app.util4.Logger;
import app.util5.PinyinUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryPhoneCode extends BaseBean {
    public static final String TAG = CountryPhoneCode.class.getSimpleName();
    /**
     * 所有国家code
     */
    public static ArrayList<CountryPhoneCode> CACHE = null;

    /**
     * Cached result of getPinyin; null until that method first runs.
     */
    public String pinyin;
    public int code;
    public String name;

    public String locale;
    public String zh_name;

    /**
     * Looks only at the locale's country, not its language, and compares case-insensitively. CN
     * gives "zh", TW or HK gives "tw", and every other country, including an empty one, gives
     * "en". For example a zh_HK locale returns "tw" while a zh_SG locale returns "en".
     */
    public static String getLanguageCode(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Locale locale = config.locale;
        String country = locale.getCountry();
        String language = "en";
        if ("CN".equalsIgnoreCase(country)) {
            language = "zh";
        } else if ("TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country)) {
            language = "tw";
        }
        return language;
    }

    public static void destroy() {
        CACHE = null;
    }

    public CountryPhoneCode(int code, String name, String locale, String zh_name) {
        this.code = code;
        this.name = name;
        this.locale = locale;
        this.zh_name = zh_name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    /**
     * Computed from name on the first call and then kept, so a later setName does not change what
     * this returns.
     */
    public String getPinyin() {
        if (pinyin == null) {
            pinyin = PinyinUtils.toPinyinNoTone(name);
        }
        return pinyin;
    }

    /**
     * Missing keys do not fail: optInt yields 0 and optString yields an empty string, so a record
     * without "en" gets an empty name rather than null. Only a null argument returns null.
     */
    public static CountryPhoneCode fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        CountryPhoneCode countryPhoneCode = null;
        try {
            countryPhoneCode = new CountryPhoneCode(
                    json.optInt("code"),
                    json.optString("en"),
                    json.optString("locale"),
                    json.optString("zh")
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countryPhoneCode;
    }

    public static ArrayList<CountryPhoneCode> getAll(Context context) {
        if (CACHE != null) {
            return CACHE;
        }

        // The list is assigned before the asset is read. If the asset cannot be opened or parsed,
        // the empty or partly filled list stays cached and later calls return it without reading
        // again.
        CACHE = new ArrayList<>();

        BufferedReader bufferedReader = null;
        String result;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("country_phone_code.json")));
            StringBuilder stringBuilder = new StringBuilder();
            String tempString;
            while ((tempString = bufferedReader.readLine()) != null) {
                stringBuilder.append(tempString);
            }
            bufferedReader.close();
            result = stringBuilder.toString();
            JSONArray jSONArray = new JSONArray(result);
            getLanguageCode(context);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);

                CACHE.add(CountryPhoneCode.fromJson(jSONObject));
            }
            Logger.log(TAG, CACHE.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return CACHE;
    }

    /**
     * Hashes by calling code alone, so two records that share a code fall into the same hash
     * bucket.
     */
    @Override
    public int hashCode() {
        return code;
    }

    @Override
    public String toString() {
        return "CountryPhoneCode{" +
                "code=" + code +
                ", name='" + name + '\'' +
                ", locale='" + locale + '\'' +
                ", zh_name='" + zh_name + '\'' +
                '}';
    }
}
