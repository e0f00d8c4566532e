package com.renvenix.x431pro.activity.help;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the help files: the module (group) it is listed under, its category, title and
 * text (or the HTML file it shows), the file it was read from and the group's picture. Handed
 * between the help screens in bundles (HelpConstants.FILE_LIST).
 */
public class HelpFileInfo implements Parcelable {
    private String module;
    private String category;
    private String title;
    private String content;
    private String fileName;
    private String filePath;
    private String imagePath;

    public HelpFileInfo() {
    }

    protected HelpFileInfo(Parcel in) {
        module = in.readString();
        category = in.readString();
        title = in.readString();
        content = in.readString();
        fileName = in.readString();
        filePath = in.readString();
        imagePath = in.readString();
    }

    public static final Creator<HelpFileInfo> CREATOR = new Creator<HelpFileInfo>() {
        @Override
        public HelpFileInfo createFromParcel(Parcel in) {
            return new HelpFileInfo(in);
        }

        @Override
        public HelpFileInfo[] newArray(int size) {
            return new HelpFileInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(module);
        dest.writeString(category);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(imagePath);
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
