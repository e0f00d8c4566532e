package lib.core.kit.event;

import app.event.DownloadEvent;

/**
 * The diagnose events (download done, icon refresh, ...) the icon pages listen for. They travel on
 * the app's one download event bus, so this is that bus under the name these pages use.
 */
public class DiagEvent extends DownloadEvent {
}
