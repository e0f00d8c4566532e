package app.skin.attr;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class SkinAttr {
    public enum AttrType {
        BACKGROUND, SRC;
    }
}
