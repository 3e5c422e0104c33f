package elmelio.games.reversi;

/** A transposition table of 2^bits entries, each replaced by the newest store. */
public class TransTableImpl {
    static final int EXACT = 0, LOWER = 1, UPPER = 2;
    private final int bits;
    private final long[] keyMe, keyOpp;
    private final int[] depth, score, flag, move;

    public TransTableImpl(int bits) {
        this.bits = bits;
        // The table has 1 << bits entries. The index takes the top bits of the hash.
        int n = 1 << bits;
        keyMe = new long[n];
        keyOpp = new long[n];
        depth = new int[n];
        score = new int[n];
        flag = new int[n];
        move = new int[n];
        clear();
    }

    public void clear() {
        java.util.Arrays.fill(keyMe, -1);  // no position has all 64 squares its own and the same for the opponent
        java.util.Arrays.fill(keyOpp, -1);
    }

    private int index(ReversiBoard b) {
        // Multiplicative hash of both bitboards. The top bits are used, as they mix best.
        return (int) ((b.me * 0x9E3779B97F4A7C15L + b.opp * 0xC2B2AE3D27D4EB4FL) >>> (64 - bits));
    }

    /** The entry of the board, or -1. */
    int find(ReversiBoard b) {
        int i = index(b);
        // Both keys are compared, so a collision gives a miss, never a wrong entry.
        return keyMe[i] == b.me && keyOpp[i] == b.opp ? i : -1;
    }

    /**
     * Always replaces, whatever the depth of the old entry.
     */
    void store(ReversiBoard b, int d, int s, int f, int m) {
        int i = index(b);
        keyMe[i] = b.me;
        keyOpp[i] = b.opp;
        depth[i] = d;
        score[i] = s;
        flag[i] = f;
        move[i] = m;
    }

    int depth(int i) { return depth[i]; }

    int score(int i) { return score[i]; }

    int flag(int i) { return flag[i]; }

    int move(int i) { return move[i]; }
}
