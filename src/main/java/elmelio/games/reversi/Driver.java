/*
 * Chooses a Reversi move by iterative deepening over the root moves. It uses a main searcher until
 * 44 or more discs are on the board, and after that an endgame searcher limited to depth 12. Each
 * iteration searches the first-ordered move with an aspiration window, then the rest with null
 * windows, and re-searches any move that beats the best score. Progress is reported through
 * SearchOutput. Both searchers share the board, timer and PVSaver, and the root move list carries
 * move ordering between iterations by nodes spent.
 */
package elmelio.games.reversi;

import elmelio.games.bitboard.IntVector;
import elmelio.games.bitboard.NodeType;
import elmelio.games.bitboard.RootMoveList;
import elmelio.games.bitboard.SearchOutput;
import elmelio.games.bitboard.Searcher;
import elmelio.games.bitboard.TimeOutException;
import elmelio.games.bitboard.Timer;

public class Driver {
    private TransTableImpl transTable;
    private TransTableImpl transTableEnd;
    private Timer timer;
    private int best;
    private SearchOutput output;
    private Searcher mainSearcher, endGameSearcher;
    private ReversiBoard board;
    private PVSaver pvsaver;
    /**
     * Half-width of the aspiration window around the previous iteration's score.
     */
    private int window = 200;
    private boolean useProbCut;
    private Evaluator eval;

    private void init(Evaluator eval) {
        transTable = new TransTableImpl(12);      // hashsize
        transTableEnd = new TransTableImpl(10);
        pvsaver = new PVSaver(64);                  // max depth
        if (useProbCut) {
            // With ProbCut on, the endgame searcher reuses the main searcher itself, so both share
            // one ProbCut instance and its tuning.
            mainSearcher = new AlphaBetaWithProbCut(board, eval, transTable, pvsaver, timer);
            endGameSearcher = new AlphaBetaWLD(board, eval, transTableEnd, pvsaver, timer, (AlphaBetaWithProbCut) mainSearcher);
        } else {
            mainSearcher = new AlphaBeta(board, eval, transTable, pvsaver, timer);
            // search() calls the endgame searcher in both cases; here it orders moves with a ProbCut searcher of its own.
            endGameSearcher = new AlphaBetaWLD(board, eval, transTableEnd, pvsaver, timer, new AlphaBetaWithProbCut(board, eval, transTable, pvsaver, timer));
        }
    }

    /**
     * Has no effect unless the Driver was built with useProbCut true; the same holds for the two
     * setters below.
     */
    void setMargin(int margin) {
        if (mainSearcher instanceof AlphaBetaWithProbCut) ((AlphaBetaWithProbCut) mainSearcher).setMargin(margin);
    }

    void setMarginScale(int newMarginScale) {
        if (mainSearcher instanceof AlphaBetaWithProbCut)
            ((AlphaBetaWithProbCut) mainSearcher).setMarginScale(newMarginScale);
    }

    void setDepthRed(int newDepthRed) {
        if (mainSearcher instanceof AlphaBetaWithProbCut) ((AlphaBetaWithProbCut) mainSearcher).setDepthRed(newDepthRed);
    }

    public Driver(ReversiBoard board, Evaluator eval, Timer timer, boolean useProbCut) {
        this.board = board;
        this.timer = timer;
        this.useProbCut = useProbCut;
        this.eval = eval;
        init(eval);
    }

    public Driver(ReversiBoard board, Evaluator eval, Timer timer) {
        // Defaults to plain alpha-beta without ProbCut.
        this(board, eval, timer, false);
    }

    public void setSearchOutput(SearchOutput output) {
        this.output = output;
    }

    /**
     * setSearchOutput must be called first, since every path past the early returns calls output.
     * An early return leaves getLastScore unchanged.
     */
    public int search() {
        IntVector moves = new IntVector();
        board.generateLegalMoves(moves);
        if (moves.size() == 0) return Move.PASS; // no moves to search -> pass
        if (moves.size() == 1) return moves.get(0); // only one move -> no choice
        int minDepth = 1;
        // Bounds the iterations by empty squares plus four: 4 discs give 64 and 40 discs give 28;
        // the loop stops one below this.
        int maxDepth = Math.min(64, 68 - board.getDiscCount());
        mainSearcher.reset();
        endGameSearcher.reset();
        // The tables are cleared on every call, so nothing carries over between moves.
        transTable.clear();
        transTableEnd.clear();
        timer.start();
        best = 0;
        int mateFound = 0;
        RootMoveList rml = new RootMoveList(moves);
        output.header();
        Searcher searcher = mainSearcher;
        if (endGameSearcher != null && board.getDiscCount() >= 44) {
            // near the end of the game switch to the endgame searcher with a depth limit of 12
            searcher = endGameSearcher;
            maxDepth = 12;
        }

        try {
            for (int depth = minDepth; depth < maxDepth; depth++) {
                // Get the best move from the last iteration and start by searching it.
                int move = rml.next();

                // Node counts from both searchers are summed before and after each root move, so
                // the move list can order moves by effort.
                int nodes = mainSearcher.getNodes() + endGameSearcher.getNodes();
                output.move(depth, timer.getTime(), Move.toString(move), 0, moves.size());
                // The window is centred on the last score: a previous best of 50 gives (-150,
                // 250), and the first iteration centres on 0.
                int alpha = best - window;
                int beta = best + window;
                board.doMove(move);
                int tmp;
                try {
                    // Negamax: the child's window is negated and swapped, and its score is negated
                    // back.
                    tmp = -searcher.search(-beta, -alpha, depth - 1, NodeType.PV);
                } finally {
                    // Undoing in finally keeps the board intact when a timeout aborts the search
                    // mid-move.
                    board.undoMove();
                }
                best = tmp;

                // If the first move fail low, do a full window search to establish a lower bound
                if (best <= alpha) {
                    output.failLow(depth, timer.getTime(), Move.toString(move));
                    board.doMove(move);
                    try {
                        // The child window (-best-1, INFINITY) is the root window (-INFINITY,
                        // best+1).
                        tmp = -searcher.search(-best - 1, AlphaBeta.INFINITY, depth - 1, NodeType.PV);
                    } finally {
                        board.undoMove();
                    }
                    best = tmp;
                }
                // If ASP window failed "high" research with wider alpha
                else if (best >= beta) {
                    output.failHigh(depth, timer.getTime(), Move.toString(move));
                    board.doMove(move);
                    try {
                        // The child window (-INFINITY, -best+1) is the root window (best-1,
                        // INFINITY).
                        tmp = -searcher.search(-AlphaBeta.INFINITY, -best + 1, depth - 1, NodeType.PV);
                    } finally {
                        board.undoMove();
                    }
                    best = tmp;
                }

                // Records the root move at ply 0, so getPV builds the line starting from it.
                pvsaver.move(0, move);
                String pv = pvsaver.getPV(board);
                output.pv(depth, timer.getTime(), best, pv, mainSearcher.getNodes() + endGameSearcher.getNodes());

                // Check timing.
                timer.check();

                // Search the remaining moves with a null window around the best score so far.
                alpha = best;
                // A zero-width window only proves whether a move beats best, which is cheaper than
                // finding its exact score.
                beta = best + 1;
                nodes = mainSearcher.getNodes() + endGameSearcher.getNodes() - nodes;
                rml.setNodes(nodes);
                int moveNo = 0;

                // For each move
                while (rml.hasNext()) {
                    move = rml.next();
                    moveNo++;
                    output.move(depth, timer.getTime(), Move.toString(move), moveNo, moves.size());
                    nodes = mainSearcher.getNodes() + endGameSearcher.getNodes();

                    board.doMove(move);
                    try {
                        tmp = -searcher.search(-beta, -alpha, depth - 1, NodeType.CUT);
                    } finally {
                        board.undoMove();
                    }

                    // The null-window result is only a bound, so the move is searched again with
                    // root window (tmp-1, INFINITY) to get its value before it becomes best.
                    if (tmp > best) {
                        output.failHigh(depth, timer.getTime(), Move.toString(move));
                        rml.failHigh();

                        board.doMove(move);
                        try {
                            tmp = -searcher.search(-AlphaBeta.INFINITY, -tmp + 1, depth - 1, NodeType.PV);
                        } finally {
                            board.undoMove();
                        }

                        pvsaver.move(0, move);
                        pv = pvsaver.getPV(board);
                        best = tmp;
                        alpha = best;
                        beta = best + 1;
                        output.pv(depth, timer.getTime(), best, pv, mainSearcher.getNodes() + endGameSearcher.getNodes());
                        nodes = mainSearcher.getNodes() + endGameSearcher.getNodes() - nodes;
                        rml.setNodes(nodes);
                    } else {
                        nodes = mainSearcher.getNodes() + endGameSearcher.getNodes() - nodes;
                        rml.setNodes(nodes);
                    }
                    // Check timing.
                    timer.check();
                }

                // 1 depth search finished, resort the rml on nodes searched.
                rml.resort();
                // Reports the PV of the latest improvement together with the final node count for
                // this depth.
                output.pv(depth, timer.getTime(), best, pv, mainSearcher.getNodes() + endGameSearcher.getNodes());

                // Stop searching once a mate score has been seen twice.
                if ((best < -32668 || best > 32668) && ++mateFound == 2) break;
                // Reached only for depths where every root move was searched.
                timer.iterationFinished(depth);
            }
        } catch (TimeOutException e) {
            // time is up, use the best move found so far
        }

        // Return the best move.
        return rml.getBest();
    }

    /**
     * Score of the last completed root search from the side to move; after a timeout it may come
     * from a partly searched depth.
     */
    public int getLastScore() {
        return best;
    }
}
