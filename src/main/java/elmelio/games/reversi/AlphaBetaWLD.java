package elmelio.games.reversi;

import elmelio.games.bitboard.NodeType;
import elmelio.games.bitboard.TimeOutException;
import elmelio.games.bitboard.Timer;

/**
 * Searches to the end of the game (depth is not read) and scores win, draw and loss as
 * Evaluator.WIN, 0 and -Evaluator.WIN. With many empty squares left, moves are tried in the
 * order of a shallow search of the ProbCut searcher.
 */
public class AlphaBetaWLD extends AlphaBeta {
    private static final int ORDER_EMPTIES = 9;
    private final AlphaBetaWithProbCut orderer;

    public AlphaBetaWLD(ReversiBoard board, Evaluator eval, TransTableImpl transTable, PVSaver pvsaver, Timer timer, AlphaBetaWithProbCut orderer) {
        super(board, eval, transTable, pvsaver, timer);
        this.orderer = orderer;
    }

    @Override
    public void reset() {
        super.reset();
        orderer.reset();
    }

    @Override
    public int search(int alpha, int beta, int depth, NodeType type) throws TimeOutException {
        int ply = enter();
        long moveSet = board.legalMoves();
        // signum turns the pass score, or the final score, into WIN, 0 or -WIN.
        if (moveSet == 0) return Integer.signum(pass(ply, alpha, beta, depth, type)) * Evaluator.WIN;

        int entry = transTable.find(board), first = -1;
        if (entry >= 0) {
            first = transTable.move(entry);
            int s = transTable.score(entry), f = transTable.flag(entry);
            // Depth is not compared, because every entry this search stores is searched to the
            // end.
            if (f == TransTableImpl.EXACT || f == TransTableImpl.LOWER && s >= beta || f == TransTableImpl.UPPER && s <= alpha)
                return s;
        }

        int n = Long.bitCount(moveSet);
        int[] moves = new int[n], keys = new int[n];
        int empties = 64 - board.getDiscCount();
        for (int i = 0; i < n; i++, moveSet &= moveSet - 1) {
            moves[i] = Long.numberOfTrailingZeros(moveSet);
            // The table move gets the highest key, so the sort puts it first.
            if (moves[i] == first) keys[i] = Integer.MAX_VALUE;
            else if (empties > ORDER_EMPTIES) {
                board.doMove(moves[i]);
                try {
                    // Example: 21 empties give depth (21 - 9) / 4 + 1 = 4, and 10 empties give 1.
                    // With 9 or fewer, keys stay 0 and square order holds.
                    keys[i] = -orderer.search(-INFINITY, INFINITY, (empties - ORDER_EMPTIES) / 4 + 1, NodeType.PV);
                } finally {
                    board.undoMove();
                }
            }
        }

        // selection sort, best key first
        for (int i = 0; i < n; i++) {
            int k = i;
            for (int j = i + 1; j < n; j++) if (keys[j] > keys[k]) k = j;
            int move = moves[k], key = keys[k];
            moves[k] = moves[i];
            keys[k] = keys[i];
            moves[i] = move;
            keys[i] = key;
        }
        int best = searchMoves(ply, moves, alpha, beta, depth, type);
        // A bound at a win or a loss is exact: no score lies beyond them.
        int flag = best == Evaluator.WIN || best == -Evaluator.WIN ? TransTableImpl.EXACT
                : best >= beta ? TransTableImpl.LOWER : best <= alpha ? TransTableImpl.UPPER : TransTableImpl.EXACT;
        // Stored with depth 0, because depth plays no part in this search.
        transTable.store(board, 0, best, flag, bestMove);
        return best;
    }
}
