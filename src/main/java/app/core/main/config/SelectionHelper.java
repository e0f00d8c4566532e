package app.core.main.config;

import app.config.BaseSingleton;

/** The selection listener of the shell controllers under the name and method some pages write it by. */
public class SelectionHelper {
    public interface Selectable extends BaseSingleton.Selectable {
        void onSelect(int item);

        @Override
        default void onSelected(int newLayoutMode) {
            onSelect(newLayoutMode);
        }
    }
}
