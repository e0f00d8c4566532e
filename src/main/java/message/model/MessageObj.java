package message.model;

import android.os.Parcelable;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class MessageObj implements Parcelable {
}
