/*
 * The highlight styles a board cell can show; null means none.
 */
package elmelio.ui;

public enum CellActivationStyle
{
	Exclusive, Selected, Possible
}
