package com.renvenix.diagnosemodule.diagnoselog;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class OfflineFeedbackItem {
}
