package download;

/**
 * Pairs one MergeTask with a flag; both are fixed at construction.
 */
public final class ItemRefFlag {
    public final MergeTask item;
    public final boolean flag;

    public ItemRefFlag(MergeTask item, boolean flag) {
        this.item = item;
        this.flag = flag;
    }
}
