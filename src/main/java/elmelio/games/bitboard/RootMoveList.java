package elmelio.games.bitboard;

/** The root moves, best first, then by the nodes that their last search took. */
public class RootMoveList {
    private final int[] moves;
    private final int[] nodes;
    private int current;
    private int best;

    /**
     * The list needs at least one move: moves[0] is the first best.
     */
    public RootMoveList(IntVector list) {
        moves = new int[list.size()];
        nodes = new int[moves.length];
        for (int i = 0; i < moves.length; i++) moves[i] = list.get(i);
        best = moves[0];
    }

    public boolean hasNext() {
        return current < moves.length;
    }

    public int next() {
        return moves[current++];
    }

    /** Nodes taken by the move that next() returned last. */
    public void setNodes(int count) {
        // Must follow a next(); before any, current - 1 is -1 and the access throws.
        nodes[current - 1] = count;
    }

    /** The move that next() returned last becomes the best. */
    public void failHigh() {
        best = moves[current - 1];
    }

    /** Puts the best move first and the others by nodes, most first, and starts the list again. */
    public void resort() {
        for (int i = 0; i < moves.length; i++) {
            // Insertion sort: the best slides past everything and so ends first; others pass only
            // neighbours with fewer nodes, and ties keep their order.
            for (int j = i; j > 0 && (moves[j] == best || moves[j - 1] != best && nodes[j] > nodes[j - 1]); j--) {
                int m = moves[j]; moves[j] = moves[j - 1]; moves[j - 1] = m;
                int n = nodes[j]; nodes[j] = nodes[j - 1]; nodes[j - 1] = n;
            }
        }
        // Restarts iteration, so the next pass searches the best move first.
        current = 0;
    }

    public int getBest() {
        return best;
    }
}
