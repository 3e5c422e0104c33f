package elmelio.games.reversi;

/** Scores a position for the side to move: corners, the squares next to them, and mobility. */
public class Evaluator {
    /** A won game scores WIN plus the disc margin; a lost one -WIN minus it. */
    public static final int WIN = 32700;
    /**
     * Bits for a1, h1, a8 and h8.
     */
    private static final long CORNERS = 0x8100000000000081L;
    /**
     * b2, g2, b7 and g7: diagonal neighbours of the corners.
     */
    private static final long X_SQUARES = 0x0042000000004200L;
    /**
     * b1, g1, a2, h2, b8, g8, a7 and h7: edge neighbours of the corners.
     */
    private static final long C_SQUARES = 0x4281000000008142L;

    public int evaluate(ReversiBoard board) {
        // Mobility is the count of my legal squares minus the opponent's.
        int mobility = Long.bitCount(ReversiBoard.moves(board.me, board.opp)) - Long.bitCount(ReversiBoard.moves(board.opp, board.me));
        return squares(board.me) - squares(board.opp) + 10 * mobility;
    }

    private static int squares(long discs) {
        return 100 * Long.bitCount(discs & CORNERS) - 40 * Long.bitCount(discs & X_SQUARES) - 10 * Long.bitCount(discs & C_SQUARES);
    }

    /** The score of a finished game: WIN + margin, -WIN - margin, or 0 for a draw. */
    public int finalScore(ReversiBoard board) {
        int diff = Long.bitCount(board.me) - Long.bitCount(board.opp);
        // Example: 40 discs to 24 give WIN + 16 = 32716, and 24 to 40 give -32716.
        return diff > 0 ? WIN + diff : diff < 0 ? diff - WIN : 0;
    }
}
