package lib.core.app.utils.storage;

public class StorageUtils {
}
