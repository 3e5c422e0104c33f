package elmelio.games.reversi;

/** A move is a square 0..63 (a1 = 0, b1 = 1, ..., h8 = 63) or PASS. */
public class Move {
    /** The side to move has no square to play; Driver.search() returns it too when there is no move. */
    public static final int PASS = -1;

    public static String toString(int move) {
        if (move == PASS) return "pass";
        // Example: 10 gives column 'c' (10 % 8 = 2) and row 2, so "c2".
        return "" + (char) ('a' + move % 8) + (move / 8 + 1);
    }
}
