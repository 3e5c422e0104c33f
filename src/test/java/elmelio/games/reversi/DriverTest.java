/*
 * Tests the reversi Driver's search with and without ProbCut on positions reached by a fixed
 * playout. The search must keep to its time budget, leave the board as it found it and return a
 * legal move, and the sign of its endgame score must match an exhaustive solve.
 */
package elmelio.games.reversi;

import static org.junit.Assert.*;

import elmelio.games.bitboard.IntVector;
import elmelio.games.bitboard.SearchOutput;
import elmelio.games.bitboard.Timer;
import java.io.OutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class DriverTest {
    private static Driver driver(ReversiBoard b, long ms, boolean probCut) {
        Driver d = probCut ? new Driver(b, new Evaluator(), new Timer(ms), true) : new Driver(b, new Evaluator(), new Timer(ms));
        // Search output goes to a discarding stream, so the tests print nothing.
        d.setSearchOutput(new SearchOutput(new PrintStream(OutputStream.nullOutputStream())));
        return d;
    }

    /** Plays the first legal move, or a pass, until the board holds the given discs. */
    private static ReversiBoard play(int discs) {
        ReversiBoard b = new ReversiBoard();
        IntVector moves = new IntVector();
        // Picks the move at index size / 2, which is the second of three; the 100-ply guard ends
        // the loop if the disc count is never reached, for example when neither side can move and
        // passes repeat.
        while (b.getDiscCount() < discs && b.ply() < 100) {
            b.generateLegalMoves(moves);
            b.doMove(moves.size() > 0 ? moves.get(moves.size() / 2) : Move.PASS);
        }
        return b;
    }

    /**
     * Negamax over every line to the end, returning -1, 0 or 1 for the side to move; best starts
     * at -2, below any result, and passed marks a pass just made, so a second pass in a row ends
     * the game.
     */
    private static int solve(ReversiBoard b, boolean passed) {
        IntVector moves = new IntVector();
        b.generateLegalMoves(moves);
        if (moves.size() == 0) {
            if (passed) return Integer.signum(Long.bitCount(b.me) - Long.bitCount(b.opp));
            b.doMove(Move.PASS);
            int s = -solve(b, true);
            b.undoMove();
            return s;
        }
        int best = -2;
        for (int i = 0; i < moves.size(); i++) {
            b.doMove(moves.get(i));
            best = Math.max(best, -solve(b, false));
            b.undoMove();
        }
        return best;
    }

    @Test
    public void bothConstructorsReturnLegalMovesWithinBudget() {
        for (boolean probCut : new boolean[]{false, true}) {
            for (int discs : new int[]{4, 24, 46}) {
                ReversiBoard b = play(discs);
                long me = b.me, opp = b.opp, start = System.currentTimeMillis();
                int move = driver(b, 400, probCut).search();
                // the budget, with room for a pause of the shared test JVM
                assertTrue(System.currentTimeMillis() - start < 650);
                assertTrue(b.me == me && b.opp == opp);
                // The result is a square index whose bit is set in legalMoves.
                assertTrue((b.legalMoves() >>> move & 1) != 0);
            }
        }
    }

    @Test
    public void onlyMoveAndNoMove() {
        ReversiBoard b = new ReversiBoard();
        b.me = 1L;        // a1
        b.opp = 1L << 1;  // b1: only c1 flips it
        assertEquals("c1", Move.toString(driver(b, 100, false).search()));
        b.opp = 1L << 63; // h8: nothing to flip
        assertEquals(-1, driver(b, 100, true).search());
    }

    @Test
    public void rulesAndEndgameSolve() {
        ReversiBoard b = new ReversiBoard();
        b.doMove(19); // d3 flips d4
        assertEquals(5, b.getDiscCount());
        assertEquals(4, Long.bitCount(b.opp));
        assertEquals((1L << 18) | (1L << 20) | (1L << 34), b.legalMoves()); // white: c3, e3, c5
        b.undoMove();
        assertEquals((1L << 19) | (1L << 26) | (1L << 37) | (1L << 44), b.legalMoves()); // d3, c4, f5, e6
        for (int discs = 55; discs <= 58; discs++) { // the side to move loses at 55 and 57, wins at 56 and 58
            b = play(discs);
            // ProbCut is on for 56 and 58, the won positions, and off for the lost ones at 55 and
            // 57.
            Driver d = driver(b, 5000, discs % 2 == 0);
            d.search();
            assertEquals(solve(b, false), Integer.signum(d.getLastScore()));
        }
    }
}
