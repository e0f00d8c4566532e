package com.renvenix.x431pro.activity.mine.replay;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DataStreamReplayFragment {
}
