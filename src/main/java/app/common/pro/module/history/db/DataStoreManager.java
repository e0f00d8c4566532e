package app.common.pro.module.history.db;

public class DataStoreManager {
}
