/*
 * Checks NardeBoard's start position, its parsing of text into 26-slot per-side point counts, and
 * its rejection of malformed text.
 */
package elmelio.games.backgammon.narde;

import static org.junit.Assert.*;

import elmelio.games.backgammon.BGBoard;
import elmelio.games.backgammon.BGConstants;
import org.junit.Test;

public class NardeBoardTest {
    /**
     * Builds a 26-slot count array from (point, count) pairs: counts(23, 15) puts 15 at index 23.
     */
    private static int[] counts(int... pointCount) {
        int[] c = new int[26];
        for (int i = 0; i < pointCount.length; i += 2) c[pointCount[i]] = pointCount[i + 1];
        return c;
    }

    @Test
    public void startAndParsedPositions() throws Exception {
        BGBoard b = new NardeBoard();
        assertArrayEquals(counts(23, 15), b.White.Counts);
        assertArrayEquals(counts(11, 15), b.Black.Counts);
        // White's point 23 appears twice, and the parsed counts add them, 10 + 1 = 11; each side
        // totals 15 (11 + 2 + 2 for white, 14 + 1 for black).
        b = new NardeBoard(" 23:10 0:2 23:1 24:2 |11:14 25:1");
        assertArrayEquals(counts(23, 11, 0, 2, 24, 2), b.White.Counts);
        assertArrayEquals(counts(11, 14, 25, 1), b.Black.Counts);
        assertTrue(b.White.IsWhite && !b.Black.IsWhite);
        for (int step = 0; step < 24; step++)
            assertEquals(step, BGConstants.NARDE_BLACK_SEQ_INV[BGConstants.NARDE_BLACK_SEQ[step]]);
    }

    @Test
    public void malformedTextThrows() {
        // Every text here must throw: one side or three, an empty side, a non-number, a wrong
        // separator, 14 or 16 checkers, points 26 and -1, or a zero count.
        for (String text : new String[]{"23:15", "23:15|11:15|1:1", "23:15|", "23:15|11:x", "23:15|11-15",
                "23:15|11:14", "23:15|11:16", "23:15|26:15", "-1:15|11:15", "23:15 5:0|11:15"}) {
            try {
                new NardeBoard(text);
                fail(text);
            } catch (Exception expected) {
            }
        }
    }
}
