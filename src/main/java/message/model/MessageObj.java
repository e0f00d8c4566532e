package message.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A media item handed to a player screen under "MEDIA": the path of its file.
 */
public class MessageObj implements Parcelable {

    public String path;

    public MessageObj() {
    }

    public MessageObj(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<MessageObj> CREATOR = new Creator<MessageObj>() {
        @Override
        public MessageObj createFromParcel(Parcel source) {
            return new MessageObj(source);
        }

        @Override
        public MessageObj[] newArray(int size) {
            return new MessageObj[size];
        }
    };
}
