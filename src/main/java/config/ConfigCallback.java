/*
 * Result of a ConfigManager lookup: the value string, or a failure without detail.
 */
package config;

public interface ConfigCallback {
    void onSuccess(String config);

    void onFailure();
}
