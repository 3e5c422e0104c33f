package elmelio.games.bitboard;

/** Thrown by Timer once the time budget is spent. */
public class TimeOutException extends Exception {
}
