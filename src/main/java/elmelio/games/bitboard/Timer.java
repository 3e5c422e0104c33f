package elmelio.games.bitboard;

/** A time budget in milliseconds for one search. */
public class Timer {
    private final long budget;
    private long startTime;

    public Timer(long budgetMs) {
        budget = budgetMs;
    }

    /**
     * Must run before check() or getTime(): until then startTime is 0.
     */
    public void start() {
        startTime = System.currentTimeMillis();
    }

    /** Milliseconds since start(). */
    public long getTime() {
        return System.currentTimeMillis() - startTime;
    }

    public void check() throws TimeOutException {
        if (getTime() >= budget) throw new TimeOutException();
    }

    /** Stops the deepening once half the budget is spent: the next iteration would hardly finish. */
    public void iterationFinished(int depth) throws TimeOutException {
        // E.g. a 1000 ms budget throws after any iteration ending at 500 ms or later.
        if (getTime() * 2 >= budget) throw new TimeOutException();
    }
}
