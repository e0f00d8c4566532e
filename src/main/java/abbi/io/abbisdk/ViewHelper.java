package abbi.io.abbisdk;

public class ViewHelper extends ViewUtils {
}
