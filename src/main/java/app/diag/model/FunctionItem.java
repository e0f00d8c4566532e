/*
 * Describes one function entry: its name, context, type, url, a favourite flag and a picture
 * title, with plain accessors and no logic.
 */
package app.diag.model;

import app.net.BaseBean;

public class FunctionItem extends BaseBean {

    public String function_name;
    public String function_context;
    public String function_type;
    public String url;
    /**
     * Starts false; the boolean getter is isFavorites() and the setter is setFavorites, matching
     * the field name minus its prefix.
     */
    public boolean isFavorites = false;
    /** The function's id as its picture title carries it (a whole number for heavy-duty functions). */
    public String picTitle;

    /**
     * picTitle has a getter but no setter here, so it is filled only by writing the public field.
     */
    public String getPicTitle() {
        return picTitle;
    }


    /**
     * All string fields can be null; no getter supplies a default.
     */
    public String getFunction_context() {
        return function_context;
    }

    public String getFunction_name() {
        return function_name;
    }

    public String getFunction_type() {
        return function_type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFavorites() {
        return isFavorites;
    }

    public void setFavorites(boolean favorites) {
        isFavorites = favorites;
    }

    public void setFunction_context(String function_context) {
        this.function_context = function_context;
    }

    public void setFunction_name(String function_name) {
        this.function_name = function_name;
    }

    public void setFunction_type(String function_type) {
        this.function_type = function_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
