package app.core.pro.utils;

import android.text.method.HideReturnsTransformationMethod;

/** Shows the text of a field as it is (line breaks aside), the counterpart of MaskedTransformationMethod. */
public class PlainTransformationMethod extends HideReturnsTransformationMethod {
}
