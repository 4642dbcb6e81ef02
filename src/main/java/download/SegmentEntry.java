/*
 * Pairs a Segment with a position value.
 */
package download;

public final class SegmentEntry {
    
    public Segment segment;
    public long position;

    public SegmentEntry(Segment _segment, long _position) {
	segment = _segment;
	position = _position;
    }
}
