package elmelio.games.bitboard;

/** PV: a node searched for its exact value; CUT: a node expected to fail high. */
public enum NodeType {
    /**
     * Passed to Searcher.search to say which kind of node the call searches.
     */
    PV, CUT
}
