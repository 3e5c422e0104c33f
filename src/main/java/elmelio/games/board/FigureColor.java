/*
 * The two sides' colours, for checkers, moves and players.
 */
package elmelio.games.board;

public enum FigureColor
{
	WHITE, BLACK
}
