/*
 * A generic greenDAO PropertyConverter that maps a value of type T to and from a String column,
 * with subclasses such as DsListConverter fixing T.
 */
package app.history.model;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ValueConverter<T> implements PropertyConverter<T, String> {
    @Override
    public T convertToEntityProperty(String databaseValue) {
        throw null;
    }

    @Override
    public String convertToDatabaseValue(T entityProperty) {
        throw null;
    }
}
