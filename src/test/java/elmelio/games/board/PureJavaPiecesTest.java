/*
 * Tests PersonalOnlineInfo's rating update, score caps and text round trip, checks that
 * OnlineGameMessageType's chars map back to their types, and checks BGDiceMoves' tallies of faces
 * and points.
 */
package elmelio.games.board;

import static org.junit.Assert.*;

import elmelio.games.backgammon.BGDiceMoves;
import elmelio.games.services.OnlineGameMessageType;
import org.junit.Test;

public class PureJavaPiecesTest {
    @Test
    public void eloUpdateCapsAndFloor() {
        PersonalOnlineInfo p = new PersonalOnlineInfo();
        // With equal ratings the expected result is 0.5, so a win adds 30 × 0.5 = 15: 1598 becomes
        // 1613.
        assertEquals(1613, p.updateNewELO(1598, 1), 0.01);  // even odds, step 30
        p.ELO = 2747;
        assertEquals(2747, p.updateNewELO(2747, 1), 0.01);  // capped at ELO_MAX
        p.ELO = 0;
        assertEquals(0, p.updateNewELO(0, 0), 0.01);        // never below 0
        p.ELO = 1000;
        p.Wins = 12;
        p.Losts = 3;                                         // win rate 0.8 with more than 10 wins
        assertEquals(1678, p.updateNewELO(1000, 0), 0.01);
        p.Wins = 10;
        p.ELO = 1000;
        assertTrue(p.updateNewELO(1000, 0) < 1598);         // 10 wins are not enough
    }

    @Test
    public void scoreCaps() {
        PersonalOnlineInfo p = new PersonalOnlineInfo();
        p.Bonus = 500;
        assertEquals(100, p.getScores());                    // bonus counts up to 100
        p.Losts = 200;
        assertEquals(0, p.getScores());
        p.Losts = 0;
        p.Wins = 3000;                                       // 9720: 6000 + 372
        assertEquals(6372, p.getScores());
        p.Wins = 10000;
        assertEquals(8000, p.getScores());
    }

    @Test
    public void parse() {
        PersonalOnlineInfo p = new PersonalOnlineInfo();
        p.Level = 3; p.ELO = 1700.5f; p.Scores = 42; p.Wins = 5; p.Losts = 4; p.Draws = 2; p.TotalPlayTime = 99999999999L;
        p.CountryCode = "DE"; p.DisplayName = "Ann"; p.PuzzlesScore = 7; p.Bonus = 8; p.addCoins(9);
        // Every field survives toString then Parse unchanged, including the coins and a play time
        // past the int range.
        assertEquals(p.toString(), PersonalOnlineInfo.Parse(p.toString()).toString());
        PersonalOnlineInfo s = PersonalOnlineInfo.Parse("2;1650.0;10;4;3;1;60;FR");
        // A string of eight fields parses, and the five missing trailing fields print as their
        // empty defaults.
        assertEquals("2;1650.0;10;4;3;1;60;FR;0;;0;0;0", s.toString());
        s = PersonalOnlineInfo.Parse("5");
        assertEquals(5, s.Level);
        // With only the level given, ELO falls back to ELO_DEFAULT.
        assertEquals(PersonalOnlineInfo.ELO_DEFAULT, s.ELO, 0);
    }

    @Test
    public void messageCharsAreInverse() {
        for (OnlineGameMessageType t : OnlineGameMessageType.values())
            assertEquals(t, OnlineGameMessageType.fromChar(t.toChar()));
        // A char that no type uses maps to Undefined.
        assertEquals(OnlineGameMessageType.Undefined, OnlineGameMessageType.fromChar('Z'));
    }

    @Test
    public void diceTallies() {
        BGDiceMoves d = new BGDiceMoves();
        d.addValue(1, 5, 2);
        d.addValue(3, 23, 1);
        d.addValue(7, 24, 1);  // neither a face nor a point
        d.addValue(0, 3, 4);   // a point only
        // Face f is tallied in D[f - 1]: face 1 twice gives D[0] = 2 and face 3 once gives D[2] =
        // 1, while faces 7 and 0 add nothing.
        assertArrayEquals(new int[]{2, 0, 1, 0, 0, 0}, d.D);
        assertEquals(2, d.Board[5]);
        assertEquals(1, d.Board[23]);
        // Points are tallied in Board by index, here 5, 23 and 3, even where the face was 0.
        assertEquals(4, d.Board[3]);
        assertEquals(0, d.getMin());
        assertEquals(4, d.getFirstSum());
        assertEquals(2, d.getFirstPoints());
        assertEquals(3, d.getTotalPointsSum());
        assertEquals(5, d.getTotalSum());
    }
}
