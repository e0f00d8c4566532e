package lib.core.app.widget;

import android.text.method.TransformationMethod;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class EncodeTransformationMethod implements TransformationMethod {
}
