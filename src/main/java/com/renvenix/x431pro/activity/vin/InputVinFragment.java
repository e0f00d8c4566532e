package com.renvenix.x431pro.activity.vin;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class InputVinFragment {
}
