package com.renvenix.diagnosemodule.bean;

import java.io.Serializable;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class BasicTMPSProgrammingBeam implements Serializable {
}
