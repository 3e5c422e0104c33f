package elmelio.games.reversi;

import elmelio.games.bitboard.NodeType;
import elmelio.games.bitboard.TimeOutException;
import elmelio.games.bitboard.Timer;

/**
 * AlphaBeta with ProbCut: away from the principal variation, a search depthRed plies shallower that
 * clears beta (or stays under alpha) by margin + marginScale * depth settles the node.
 */
public class AlphaBetaWithProbCut extends AlphaBeta {
    private int margin = 20, marginScale = 5, depthRed = 2;

    public AlphaBetaWithProbCut(ReversiBoard board, Evaluator eval, TransTableImpl transTable, PVSaver pvsaver, Timer timer) {
        super(board, eval, transTable, pvsaver, timer);
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setMarginScale(int marginScale) {
        this.marginScale = marginScale;
    }

    public void setDepthRed(int depthRed) {
        this.depthRed = depthRed;
    }

    @Override
    protected Integer prune(int alpha, int beta, int depth, NodeType type) throws TimeOutException {
        // PV nodes and nodes no deeper than depthRed are never cut.
        if (type == NodeType.PV || depth <= depthRed) return null;
        // Example: at depth 6 with the defaults, m = 20 + 5 * 6 = 50, and the shallow search goes
        // 4 plies.
        int m = margin + marginScale * depth, shallow = depth - depthRed;
        // A null window just under beta + m tests only whether the score clears it. It is skipped
        // near win scores. The node then returns beta, not the shallow score.
        if (beta + m < Evaluator.WIN / 2 && search(beta + m - 1, beta + m, shallow, NodeType.CUT) >= beta + m) return beta;
        // This is the mirror of the test above, below alpha - m.
        if (alpha - m > -Evaluator.WIN / 2 && search(alpha - m, alpha - m + 1, shallow, NodeType.CUT) <= alpha - m) return alpha;
        return null;
    }
}
