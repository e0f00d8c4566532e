package app.core.pro.feature.extra.model;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ExtraModel {
}
