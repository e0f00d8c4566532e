package app.home.item.countdown;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public abstract class CountDownHelper {
}
