package elmelio.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import elmelio.gameservices.R;

/** A dialog without a title bar, with the given layout on the given background. */
public class CustomDialog extends Dialog
{
	public CustomDialog(Context context, int layoutRes, int backgroundRes)
	{
		super(context, android.R.style.Theme_Material_Light_Dialog);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutRes);
		getWindow().setBackgroundDrawableResource(backgroundRes);
	}

	public static void show(Activity a, int header, int message, int button)
	{
		// The resource ids are turned into text with the activity.
		show(a, a.getString(header), a.getString(message), a.getString(button));
	}

	public static void show(Activity a, String header, String message, String button)
	{
		create(a, header, message, button).show();
	}

	/** A custom_dialog with the title (hidden when empty), the message and an OK button that dismisses it. */
	public static CustomDialog create(Context context, String header, String message, String button)
	{
		final CustomDialog dialog = new CustomDialog(context, R.layout.custom_dialog, R.drawable.message_box);
		TextView title = dialog.findViewById(R.id.title);
		title.setText(header);
		// A null or empty header hides the title row.
		title.setVisibility(header == null || header.length() == 0 ? View.GONE : View.VISIBLE);
		((TextView) dialog.findViewById(R.id.message)).setText(message);
		Button ok = dialog.findViewById(R.id.dialogButtonOK);
		ok.setText(button);
		// The OK button only dismisses; callers add any further action.
		ok.setOnClickListener(v -> dialog.dismiss());
		return dialog;
	}
}
