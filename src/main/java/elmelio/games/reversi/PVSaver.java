package elmelio.games.reversi;

/** The principal variation, kept per ply as a triangular table. */
public class PVSaver {
    private final int[][] pv;
    private final int[] length;

    public PVSaver(int maxDepth) {
        // Row ply holds the line from ply onward. Plies beyond maxDepth are not recorded.
        pv = new int[maxDepth + 1][maxDepth + 1];
        // One extra slot keeps length[ply + 1] readable at the deepest recorded ply.
        length = new int[maxDepth + 2];
    }

    /** Called on entering a node at ply: its line is empty until a move is recorded. */
    void clear(int ply) {
        // The line at ply runs from pv[ply][ply] to length[ply], so length = ply means empty.
        if (ply < pv.length) length[ply] = ply;
    }

    /** Records move as best at ply, followed by the line last recorded at ply + 1. */
    public void move(int ply, int move) {
        if (ply >= pv.length) return;
        pv[ply][ply] = move;
        // The child's line is copied after move, capped at the table width. Example: at ply 2 with
        // length[3] = 5, cells 2 to 4 are set.
        int end = Math.max(ply + 1, Math.min(length[ply + 1], pv.length));
        for (int i = ply + 1; i < end; i++) pv[ply][i] = pv[ply + 1][i];
        length[ply] = end;
    }

    /** The line from the root; the board is not read, as the moves are kept as squares. */
    public String getPV(ReversiBoard board) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length[0]; i++) s.append(i > 0 ? " " : "").append(Move.toString(pv[0][i]));
        return s.toString();
    }
}
