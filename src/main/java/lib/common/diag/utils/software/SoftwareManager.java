package lib.common.diag.utils.software;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class SoftwareManager {
}
