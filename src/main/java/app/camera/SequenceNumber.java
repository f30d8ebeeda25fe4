/*
 * Immutable wrapper around a single int, fixed at construction.
 */
package app.camera;

public final class SequenceNumber {
    public final int value;

    public SequenceNumber(int value)
    {
        this.value = value;
    }
}
