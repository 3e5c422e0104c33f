package elmelio.games.reversi;

import elmelio.games.bitboard.SearchOutput;
import elmelio.games.bitboard.Timer;

/** Searches the start position for one second and prints the progress, the best move and its score. */
public class DriverExample {
    public static void main(String[] args) {
        // The Timer is a 1000 ms budget; deepening stops once an iteration ends after 500 ms.
        Driver driver = new Driver(new ReversiBoard(), new Evaluator(), new Timer(1000), true);
        driver.setSearchOutput(new SearchOutput(System.out));
        int move = driver.search();
        System.out.println("best move " + Move.toString(move) + ", score " + driver.getLastScore());
    }
}
