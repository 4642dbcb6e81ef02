package download;

/**
 * Holds one MergeTask reference, set once at construction.
 */
public final class ItemRef {
    public final MergeTask item;

    public ItemRef(MergeTask item) {
        this.item = item;
    }
}
