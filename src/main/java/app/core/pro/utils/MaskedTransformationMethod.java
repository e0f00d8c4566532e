package app.core.pro.utils;

import android.text.method.PasswordTransformationMethod;

/** Shows the text of a field as a password: each character masked. */
public class MaskedTransformationMethod extends PasswordTransformationMethod {
}
