package app.core.pro.net.upgrade.publicsoft;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class PublicSoftListResponse {
}
