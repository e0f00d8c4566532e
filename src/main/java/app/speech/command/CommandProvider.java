/*
 * Supplies a SpeechResult for a given index; how indexes map to commands is left to the
 * implementer.
 */
package app.speech.command;

import app.speech.result.SpeechResult;

public interface CommandProvider {
    SpeechResult getCommand(int index);
}
