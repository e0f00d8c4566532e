/*
 * Contract for turning a location string into its raw bytes.
 */
package fetch;

public interface Fetcher {

    byte[] fetch(String url);
}
