package lib.common.framework.data;

public class DataCache {
}
