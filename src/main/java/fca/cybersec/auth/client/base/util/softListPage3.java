package fca.cybersec.auth.client.base.util;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class softListPage3 {
}
