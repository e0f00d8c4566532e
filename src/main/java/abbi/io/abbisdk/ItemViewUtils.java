package abbi.io.abbisdk;

public class ItemViewUtils {
}
