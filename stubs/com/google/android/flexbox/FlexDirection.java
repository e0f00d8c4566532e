// Stand-in for FlexboxLayout (com.google.android.flexbox), which Maven Central does not serve for
// the support library: children are laid out in wrapping rows or columns.
package com.google.android.flexbox;

public @interface FlexDirection {
    int ROW = 0;
    int ROW_REVERSE = 1;
    int COLUMN = 2;
    int COLUMN_REVERSE = 3;
}
