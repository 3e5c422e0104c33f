/*
 * Reuses the custom dialog with no header, shows its text field, and wires OK and Cancel through
 * CustomResponseDialog.setButton.
 */
package elmelio.ui.games.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import elmelio.gameservices.R;
import elmelio.ui.CustomDialog;
import elmelio.utility.TextInputListener;

/** Asks for a line of text; OK hands it to the listener. */
public class TextInputDialog
{
	public static void show(Activity a, int message, int ok, int cancel,
			final TextInputListener listener, View.OnClickListener cancelListener)
	{
		Dialog dialog = CustomDialog.create(a, "", a.getString(message), "");
		final EditText input = dialog.findViewById(R.id.textInput);
		input.setVisibility(View.VISIBLE);
		CustomResponseDialog.setButton(dialog, R.id.dialogButtonOK, ok, v ->
		{
			// The dialog is already dismissed when this runs, since setButton closes it first; the
			// field's text is passed as it stands, empty text included.
			if (listener != null)
				listener.onInput(input.getText().toString());
		});
		CustomResponseDialog.setButton(dialog, R.id.dialogButtonCancel, cancel, cancelListener);
		dialog.show();
	}
}
