package app.rows;

/**
 * Receives an index; seek rows pass it to their change listener through a tag.
 */
public interface IndexListener {
    void onIndex(int index);
}
