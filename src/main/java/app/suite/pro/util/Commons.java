package app.suite.pro.util;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class Commons {
}
