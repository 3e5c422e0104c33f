package elmelio.games.bitboard;

public interface Searcher {
    /** Called at the root before a search: zeroes the node count and takes the board's ply as the root. */
    void reset();

    /** Score of the board for the side to move, searched depth plies deep. */
    int search(int alpha, int beta, int depth, NodeType type) throws TimeOutException;

    /**
     * Nodes searched since the last reset().
     */
    int getNodes();
}
