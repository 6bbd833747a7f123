// Stand-in for the com.rating.dialog library, which no registry serves.
package com.rating.dialog.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

// a dialog with a message, five stars and two buttons
public class RatingDialog extends Dialog {

	private final RatingBar ratingBar;

	private RatingDialog(Context context) {
		super(context);
		ratingBar = new RatingBar(context);
		ratingBar.setId(android.R.id.progress);
		ratingBar.setNumStars(5);
		ratingBar.setStepSize(1);
	}

	// the stars chosen, 0 to 5
	public int getRating() {
		return (int) ratingBar.getRating();
	}

	public static class Builder {
		private final Context context;
		private String title;
		private int message;
		private boolean cancelable = true;
		private int negativeText;
		private int positiveText;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnClickListener positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = message;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setNegativeButton(int text,
				DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setPositiveButton(int text,
				DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public RatingDialog create() {
			RatingDialog dialog = new RatingDialog(context);
			dialog.setTitle(title);
			dialog.setCancelable(cancelable);

			TextView messageView = new TextView(context);
			messageView.setId(android.R.id.message);
			messageView.setText(message);

			LinearLayout buttons = new LinearLayout(context);
			buttons.addView(button(dialog, android.R.id.button2,
					negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE));
			buttons.addView(button(dialog, android.R.id.button1,
					positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE));

			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
			content.addView(messageView);
			content.addView(dialog.ratingBar, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			content.addView(buttons);
			dialog.setContentView(content);
			return dialog;
		}

		// the listener decides whether the dialog closes
		private Button button(final RatingDialog dialog, int id, int text,
				final DialogInterface.OnClickListener listener,
				final int which) {
			Button button = new Button(context);
			button.setId(id);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
			return button;
		}
	}
}
