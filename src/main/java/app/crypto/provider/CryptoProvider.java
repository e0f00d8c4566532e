package app.crypto.provider;

import java.security.Provider;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class CryptoProvider extends Provider {
}
