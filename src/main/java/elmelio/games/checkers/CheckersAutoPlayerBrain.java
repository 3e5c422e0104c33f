package elmelio.games.checkers;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The computer's choice of move; CheckersAutoPlayer runs its search and plays the result.
 */
public interface CheckersAutoPlayerBrain
{
	// Called on the judge's thread when the computer gets the turn: it copies the position, and the
	// search it returns runs on another thread and gives the rest of the turn move by move (a jump
	// chain stops where the list ends).
	Callable<List<CheckerMove>> PrepareTurn(CheckersGameJudge judge);
}
