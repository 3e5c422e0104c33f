/*
 * Fills the shared custom dialog layout with resource strings and wires its OK and Cancel buttons;
 * setButton is also used by TextInputDialog.
 */
package elmelio.ui.games.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import elmelio.gameservices.R;
import elmelio.ui.CustomDialog;

/** A question with two answers; each button dismisses the dialog and then calls its listener. */
public class CustomResponseDialog
{
	public static void show(Activity a, int header, int message, int yes, int no,
			View.OnClickListener yesListener, View.OnClickListener noListener)
	{
		// The create call gets an empty button text because setButton below supplies each caption
		// and shows each button.
		Dialog dialog = CustomDialog.create(a, a.getString(header), a.getString(message), "");
		setButton(dialog, R.id.dialogButtonOK, yes, yesListener);
		setButton(dialog, R.id.dialogButtonCancel, no, noListener);
		dialog.show();
	}

	static void setButton(final Dialog dialog, int id, int text, final View.OnClickListener listener)
	{
		Button button = dialog.findViewById(id);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(v ->
		{
			dialog.dismiss();
			// A null listener is allowed; the button then only closes the dialog.
			if (listener != null)
				listener.onClick(v);
		});
	}
}
