package lib.core.pro.ui.speech.manager;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class SpeechPlayer {
}
