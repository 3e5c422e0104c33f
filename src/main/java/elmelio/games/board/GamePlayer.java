package elmelio.games.board;

/** A side of a board game, as the judge's callbacks hand it. */
public class GamePlayer
{
}
