package app.core.pro.data.diag.model;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DiagUserInfo {
}
