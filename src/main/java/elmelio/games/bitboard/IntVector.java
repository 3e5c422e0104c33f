/*
 * Appendable int list that doubles its array when full; clear keeps the array and only resets the
 * size.
 */
package elmelio.games.bitboard;

/** A growable list of ints. */
public class IntVector {
    private int[] data = new int[32];
    private int size;

    public void add(int value) {
        if (size == data.length) data = java.util.Arrays.copyOf(data, size * 2);
        data[size++] = value;
    }

    public int get(int index) {
        // A negative index passes this check and fails at the array access instead.
        if (index >= size) throw new IndexOutOfBoundsException(index + " >= " + size);
        return data[index];
    }

    public int size() {
        return size;
    }

    public void clear() {
        size = 0;
    }
}
