package listener;

/** Told of taps in the content source lists; each member does nothing unless overridden. */
public interface ThumbnailSelectionListener {
    default void onThumbnailSelected(String imageIdentifier) {
    }

    default void onActionButtonClick() {
    }

    default void onFilterButtonClick() {
    }

    default void onSelectionCleared() {
    }

    default void onSelectionRestored() {
    }
}
