package abbi.io.abbisdk;

/** What the preview player shows: the walkthrough, and whether it plays, is a non-SWT step, shows start. */
public class PlayerState {

    public final Walkthrough walkthrough;
    public final boolean playing;
    public final boolean nonSwtStep;
    public final boolean showStart;

    public PlayerState(Walkthrough walkthrough, boolean playing, boolean nonSwtStep, boolean showStart) {
        this.walkthrough = walkthrough;
        this.playing = playing;
        this.nonSwtStep = nonSwtStep;
        this.showStart = showStart;
    }

    public Walkthrough getWalkthrough() {
        return walkthrough;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isNonSwtStep() {
        return nonSwtStep;
    }

    public boolean isShowStart() {
        return showStart;
    }
}
