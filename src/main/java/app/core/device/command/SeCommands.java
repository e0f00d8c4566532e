package app.core.device.command;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class SeCommands {
}
