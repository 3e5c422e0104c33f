/*
 * Searches a reversi position by negamax with alpha-beta bounds, each score taken from the side to
 * move and negated on the way back up. search probes TransTableImpl for a stored cutoff and first
 * move, asks prune for an early verdict, orders the moves with the stored one first, then hands
 * them to searchMoves, which recurses and records the best line in PVSaver. Around every child,
 * board is changed by doMove and restored by undoMove in a finally block, so a TimeOutException
 * leaves it as it was. reset sets the root ply that enter measures from.
 */
package elmelio.games.reversi;

import elmelio.games.bitboard.NodeType;
import elmelio.games.bitboard.Searcher;
import elmelio.games.bitboard.TimeOutException;
import elmelio.games.bitboard.Timer;

/** Negamax alpha-beta with a transposition table; the table's move is tried first. */
public class AlphaBeta implements Searcher {
    static final int INFINITY = 32768;
    protected final ReversiBoard board;
    protected final Evaluator eval;
    protected final TransTableImpl transTable;
    protected final PVSaver pvsaver;
    protected final Timer timer;
    /**
     * nodes counts the nodes entered since reset; rootPly is the board's ply at reset, so the ply
     * that enter returns is the distance from the root.
     */
    private int nodes, rootPly;
    protected int bestMove;

    public AlphaBeta(ReversiBoard board, Evaluator eval, TransTableImpl transTable, PVSaver pvsaver, Timer timer) {
        this.board = board;
        this.eval = eval;
        this.transTable = transTable;
        this.pvsaver = pvsaver;
        this.timer = timer;
    }

    public void reset() {
        nodes = 0;
        rootPly = board.ply();
    }

    public int getNodes() {
        return nodes;
    }

    /** Counts the node, checks the time every 1024 nodes and empties the node's line; returns its ply. */
    protected int enter() throws TimeOutException {
        // Masking with 1023 keeps the low ten bits, so the timer is checked on the 1024th, 2048th
        // and later nodes.
        if ((++nodes & 1023) == 0) timer.check();
        int ply = board.ply() - rootPly;
        pvsaver.clear(ply);
        return ply;
    }

    /** The score after the side to move passes, or the final score when neither side can move. */
    protected int pass(int ply, int alpha, int beta, int depth, NodeType type) throws TimeOutException {
        if (!board.opponentCanMove()) return eval.finalScore(board);
        board.doMove(Move.PASS);
        int score;
        try {
            score = -search(-beta, -alpha, depth, type);
        } finally {
            board.undoMove();
        }
        pvsaver.move(ply, Move.PASS);
        return score;
    }

    /** A score that settles the node without searching its moves, or null; ProbCut overrides it. */
    protected Integer prune(int alpha, int beta, int depth, NodeType type) throws TimeOutException {
        return null;
    }

    public int search(int alpha, int beta, int depth, NodeType type) throws TimeOutException {
        int ply = enter();
        long moves = board.legalMoves();
        // A pass is handled before the depth test and keeps the same depth, so passing does not
        // use up search depth.
        if (moves == 0) return pass(ply, alpha, beta, depth, type);
        if (depth <= 0) return eval.evaluate(board);

        int entry = transTable.find(board), first = -1;
        if (entry >= 0) {
            first = transTable.move(entry);
            int s = transTable.score(entry), f = transTable.flag(entry);
            // A PV node never returns a stored score, so its line is always searched and recorded
            // in PVSaver.
            if (type != NodeType.PV && transTable.depth(entry) >= depth
                    && (f == TransTableImpl.EXACT || f == TransTableImpl.LOWER && s >= beta || f == TransTableImpl.UPPER && s <= alpha))
                return s;
        }
        Integer cut = prune(alpha, beta, depth, type);
        if (cut != null) return cut;

        int[] order = new int[Long.bitCount(moves)];
        // The stored move takes slot 0 only when it is legal here; the loop then fills the rest in
        // ascending square order, e.g. legal squares 3, 10 and 20 with stored move 10 give 10, 3,
        // 20.
        if (first >= 0 && (moves >>> first & 1) != 0) {
            order[0] = first;
            moves &= ~(1L << first);
        }
        for (int i = order.length - Long.bitCount(moves); moves != 0; i++, moves &= moves - 1)
            order[i] = Long.numberOfTrailingZeros(moves);
        int best = searchMoves(ply, order, alpha, beta, depth, type);
        // A score at or above beta is only a lower bound, and one at or below alpha only an upper
        // bound.
        transTable.store(board, depth, best, best >= beta ? TransTableImpl.LOWER : best <= alpha ? TransTableImpl.UPPER : TransTableImpl.EXACT, bestMove);
        return best;
    }

    /** Searches the node's moves in the given order; returns the best score and leaves its move in bestMove. */
    protected int searchMoves(int ply, int[] moves, int alpha, int beta, int depth, NodeType type) throws TimeOutException {
        int best = -INFINITY, move = -1, a = alpha;
        for (int i = 0; i < moves.length; i++) {
            board.doMove(moves[i]);
            int score;
            try {
                // Only the first child of a PV node stays PV; each later child is searched as a
                // CUT node.
                score = -search(-beta, -a, depth - 1, i == 0 && type == NodeType.PV ? NodeType.PV : NodeType.CUT);
            } finally {
                board.undoMove();
            }
            if (score > best) {
                best = score;
                move = moves[i];
                if (score > a) {
                    a = score;
                    pvsaver.move(ply, move);
                    if (score >= beta) break;
                }
            }
        }
        bestMove = move;
        return best;
    }
}
