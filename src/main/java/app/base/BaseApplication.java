package app.base;

import android.app.Application;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class BaseApplication extends Application {
}
