package sdk.core.app.module.carlist.support;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class CarSelectTask {
}
