package abbi.io.abbisdk;

/**
 * What a presenter dispatches: either another presenter to show next, or an ActionEvent for the
 * presenter hub's panels.
 */
public interface OverlayDataPayload {
}
