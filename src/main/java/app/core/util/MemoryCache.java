package app.core.util;

public class MemoryCache {
}
