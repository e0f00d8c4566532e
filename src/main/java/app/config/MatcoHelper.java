package app.config;

/** CarSoftHelper's menus under the name the Matco screens use (its SelectionCallback included). */
public class MatcoHelper extends CarSoftHelper {
}
