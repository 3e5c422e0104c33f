package elmelio.games.reversi;

import elmelio.games.bitboard.IntVector;

/** An 8x8 reversi position kept as two bitboards: the discs of the side to move and of its opponent. */
public class ReversiBoard {
    /**
     * Masks that drop bits which wrapped from one board edge to the other.
     */
    private static final long NOT_A = 0xfefefefefefefefeL, NOT_H = 0x7f7f7f7f7f7f7f7fL;
    /**
     * Shifts for east/west (1, -1), north/south (8, -8) and the diagonals (9, -9, 7, -7).
     */
    private static final int[] DIRS = {1, -1, 8, -8, 9, -9, 7, -7};

    long me, opp;
    /**
     * Two longs per ply, for up to 128 plies.
     */
    private final long[] history = new long[256];
    private int ply;

    /** The start position, black to move. */
    public ReversiBoard() {
        me = (1L << 28) | (1L << 35);   // black: e4, d5
        opp = (1L << 27) | (1L << 36);  // white: d4, e5
    }

    private static long shift(long b, int dir) {
        long s = dir > 0 ? b << dir : b >>> -dir;
        // Shifts toward file h can only wrap into file a, and the reverse. Vertical shifts fall
        // off the board and need no mask.
        return dir == 1 || dir == 9 || dir == -7 ? s & NOT_A : dir == -1 || dir == -9 || dir == 7 ? s & NOT_H : s;
    }

    /** The squares where the owner of own may play. */
    static long moves(long own, long other) {
        long empty = ~(own | other), result = 0;
        for (int dir : DIRS) {
            long x = shift(own, dir) & other;
            // Up to 6 opponent discs in a row can lie between a disc and the square played.
            for (int i = 0; i < 5; i++) x |= shift(x, dir) & other;
            result |= shift(x, dir) & empty;
        }
        return result;
    }

    long legalMoves() {
        return moves(me, opp);
    }

    boolean opponentCanMove() {
        return moves(opp, me) != 0;
    }

    int ply() {
        return ply;
    }

    /** Empty when the side to move must pass or the game is over. */
    public void generateLegalMoves(IntVector list) {
        list.clear();
        for (long m = legalMoves(); m != 0; m &= m - 1) list.add(Long.numberOfTrailingZeros(m));
    }

    public int getDiscCount() {
        return Long.bitCount(me | opp);
    }

    /** Plays a legal square or Move.PASS. */
    public void doMove(int move) {
        history[2 * ply] = me;
        history[2 * ply + 1] = opp;
        ply++;
        long newMe = me, newOpp = opp;
        if (move != Move.PASS) {
            long bit = 1L << move, flips = 0;
            for (int dir : DIRS) {
                long f = 0, x = shift(bit, dir);
                for (; (x & opp) != 0; x = shift(x, dir)) f |= x;
                // A run flips only when one of the mover's own discs closes it.
                if ((x & me) != 0) flips |= f;
            }
            newMe |= bit | flips;
            newOpp &= ~flips;
        }
        // The sides swap, so a pass just swaps them.
        me = newOpp;
        opp = newMe;
    }

    public void undoMove() {
        ply--;
        me = history[2 * ply];
        opp = history[2 * ply + 1];
    }
}
