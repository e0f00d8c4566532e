package app.diag.model;

import java.io.Serializable;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DataStreamMapHolder implements Serializable {
}
