/*
 * Writes search events to a stream as fixed-width lines: depth in five columns, elapsed
 * milliseconds in ten, then the event text.
 */
package elmelio.games.bitboard;

import java.io.PrintStream;

/** Prints the progress of a search, one line per event. */
public class SearchOutput {
    private final PrintStream out;

    public SearchOutput(PrintStream out) {
        this.out = out;
    }

    public void header() {
        out.println("depth   time(ms)  event");
    }

    public void move(int depth, long time, String move, int moveNo, int moveCount) {
        // moveNo is zero-based and printed one-based, so move 0 of 12 shows as (1/12).
        out.printf("%5d %10d  move %s (%d/%d)%n", depth, time, move, moveNo + 1, moveCount);
    }

    public void failLow(int depth, long time, String move) {
        out.printf("%5d %10d  fail low %s%n", depth, time, move);
    }

    public void failHigh(int depth, long time, String move) {
        out.printf("%5d %10d  fail high %s%n", depth, time, move);
    }

    public void pv(int depth, long time, int score, String pv, int nodes) {
        // The pv text goes last, after the score and the node count.
        out.printf("%5d %10d  score %d nodes %d pv %s%n", depth, time, score, nodes, pv);
    }
}
