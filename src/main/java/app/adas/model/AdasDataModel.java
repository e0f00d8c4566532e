/*
 * Holds one entry with a type, display text, file name format, URL and menu text. Each value can
 * be set with a plain setter or with a chainable method that returns the same instance, so an
 * entry can be built in one expression.
 */
package app.adas.model;

import app.net.BaseBean;

public class AdasDataModel extends BaseBean{
    /**
     * The type field is meant to hold one of these three codes, but nothing here checks it, and
     * the default of 0 matches none of them.
     */
    public static final int TYPE_PDF_FILE = 1;
    public static final int TYPE_URL = 2;
    public static final int TYPE_MENU_PAGE = 3;
    private int type;
    private String showText;
    private String fileNameFormat;
    private String url;
    private String menu;

    public int getType() {
        return type;
    }

    public String getShowText() {
        return showText;
    }

    public String getFileNameFormat() {
        return fileNameFormat;
    }

    public String getUrl() {
        return url;
    }

    public String getMenu() {
        return menu;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public void setFileNameFormat(String fileNameFormat) {
        this.fileNameFormat = fileNameFormat;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    /**
     * Returning this lets calls chain, as in new
     * AdasDataModel().type(TYPE_URL).showText(text).url(link).
     */
    public AdasDataModel type(int type){
        this.type = type;
        return this;
    }

    public AdasDataModel showText(String showText){
        this.showText = showText;
        return this;
    }

    /**
     * The value is stored in fileNameFormat and is read back through getFileNameFormat.
     */
    public AdasDataModel pdfNameFormat(String pdfNameFormat){
        this.fileNameFormat = pdfNameFormat;
        return this;
    }

    public AdasDataModel menu(String menu){
        this.menu = menu;
        return this;
    }

    public AdasDataModel url(String url){
        this.url = url;
        return this;
    }

    @Override
    public String toString() {
        return "AdasDataModel{" +
                "type=" + type +
                ", showText='" + showText + '\'' +
                ", fileNameFormat='" + fileNameFormat + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
