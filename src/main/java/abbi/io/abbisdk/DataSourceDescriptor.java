/*
 * Holds a data-source reference read from JSON: an id, a getter expression and a source name. It
 * also inspects the getter text, either to pull out the argument between its first pair of
 * parentheses or to check for the APP_PUBLIC prefix.
 */
package abbi.io.abbisdk;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DataSourceDescriptor {
    public String id;
    public String getter;
    public String dataSource;

    public DataSourceDescriptor(JSONObject jsonData)
    {
        try {
            // optString returns an empty string, not null, for a missing key, so after parsing
            // these fields are empty rather than null.
            this.id = jsonData.optString("_id");
            this.getter = jsonData.optString("getter");
            this.dataSource = jsonData.optString("data_source");
        }catch (Exception e)
        {
            //Do nothing
        }
    }

    public String getId() {
        return id;
    }

    public String getGetter() {
        return getter;
    }

    public String extractGetterArgument()
    {
        try
        {
            // The lazy group takes the shortest bracketed text. For "fn(a)(b)" it returns "a", for
            // "fn()" it returns an empty string, and a getter with no parentheses falls through to
            // null.
            Pattern pattern = Pattern.compile("\\((.*?)\\)");

            if (getter != null) {
                Matcher matcher = pattern.matcher(getter);

                if (matcher.find() && matcher.groupCount() > 0) {
                    return matcher.group(1);
                }
            }
        }catch (Exception e)
        {
            // Do nothing.
        }

        return null;
    }

    public boolean isAppPublic()
    {
        // The check is case-sensitive and only looks at the start of the getter.
        return (this.getter != null && this.getter.startsWith("APP_PUBLIC"));
    }

    public String getDataSource() {
        return dataSource;
    }
}
