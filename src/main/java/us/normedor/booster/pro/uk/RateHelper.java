/*
 * Keeps a rated flag and an ad-shown flag in the private preferences file pre_file, and drives a
 * rating dialog from them. rateIfNeeded shows the dialog only while the rated flag is false. A
 * confirmed nonzero rating below 4 thanks the user, a rating of 4 or more opens the app's store
 * page, and both mark the app rated so the dialog isn't offered again. Other helpers open a store
 * page or a web page through VIEW intents.
 */
package us.normedor.booster.pro.uk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.rating.dialog.ui.RatingDialog;

public class RateHelper {
	// check app rated
	public static boolean isRated(Context context) {
		SharedPreferences sp = context.getSharedPreferences("pre_file",
				Context.MODE_PRIVATE);
		return sp.getBoolean("rate_app", false);
	}

	// set app rated
	public static void setRated(Context context, boolean rated) {
		SharedPreferences sp = context.getSharedPreferences("pre_file",
				Context.MODE_PRIVATE);
		// commit writes synchronously, and its boolean success result is ignored.
		sp.edit().putBoolean("rate_app", rated).commit();
	}

	// rate app
	public static boolean rateIfNeeded(final Context context) {
		boolean rated = isRated(context);
		// check rated or no
		if (!rated) {
			showRateDialog(context);
		}
		// Returns true when the dialog was shown and false when the app was already rated.
		return !rated;
	}

	private static void showRateDialog(final Context context) {
		new RatingDialog.Builder(context)
				.setTitle(context.getResources().getString(R.string.rate_title))
				.setMessage(R.string.rate_dialog)
				.setCancelable(true)
				.setNegativeButton(R.string.rate_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancelling closes the dialog without setting the rated flag, so
								// the next rateIfNeeded call shows it again.
								dialog.dismiss();
							}
						})
				.setPositiveButton(R.string.rate_confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								int rate_num = ((RatingDialog) dialog)
										.getRating();
								switch (rate_num) {
								// Confirming with no stars only shows a hint toast; this handler
								// neither dismisses the dialog nor marks the app rated.
								case 0:
									// no rate,alert to rate
									try {
										Toast.makeText(context,
												R.string.rate_stars_toast,
												Toast.LENGTH_LONG).show();
									} catch (Exception ex) {
									}

									break;
								default:
									// A rating below 4, such as 3, gets a thanks toast, while 4 or
									// more opens the store page. Both paths set the rated flag
									// before dismissing.
									if (rate_num < 4) {
										// feedback
										showThanksToast(context);
										setRated(context, true);
										dialog.dismiss();
									} else {
										// go to market
										openMarket(context);

										setRated(context, true);
										dialog.dismiss();
									}
									break;
								}
							}
						}).create().show();
	}

	// show a thanks toast
	public static void showThanksToast(Context context) {
		try {
			Toast.makeText(context, R.string.thank_feedback, Toast.LENGTH_LONG)
					.show();
		} catch (Exception e) {
		}
	}

	// open the market page to rate
	public static void openMarket(Context context) {
		// The market URI names this app's own package, so the store opens at its listing.
		Uri uri = Uri.parse("market://details?id="
				+ context.getPackageName());

		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

		goToMarket.addCategory(Intent.CATEGORY_BROWSABLE);

		// The success toast appears only after startActivity returns. If no activity handles the
		// market URI, the ActivityNotFoundException is caught and a short toast is shown instead.
		try {
			context.startActivity(goToMarket);

			Toast.makeText(context, R.string.rate_post_toast,
					Toast.LENGTH_LONG).show();

		} catch (ActivityNotFoundException e) {

			// no market app installed
			Toast.makeText(context, R.string.rate_no_market,
					Toast.LENGTH_SHORT).show();
		}
	}

	public static void openHotApps(Context context) {
		Uri uri = Uri
				.parse("http://www.apps.example/hotapps/hotapps.htm");

		Intent goToHotApps = new Intent(Intent.ACTION_VIEW, uri);

		goToHotApps.addCategory(Intent.CATEGORY_BROWSABLE);

		// If no activity can open the link, the failure is ignored silently.
		try {
			context.startActivity(goToHotApps);

		} catch (ActivityNotFoundException e) {
		}
	}

	public static void setAdShown(Context context, boolean showed) {
		SharedPreferences sp = context.getSharedPreferences("pre_file",
				Context.MODE_PRIVATE);
		// Stored under adshown in the same preferences file; isAdShown reads it back and defaults
		// to false.
		sp.edit().putBoolean("adshown", showed).commit();
	}

	public static boolean isAdShown(Context context) {
		SharedPreferences sp = context.getSharedPreferences("pre_file",
				Context.MODE_PRIVATE);
		return sp.getBoolean("adshown", false);
	}

}
