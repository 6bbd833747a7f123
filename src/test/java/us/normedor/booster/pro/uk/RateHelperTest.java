/*
 * Checks RateHelper under Robolectric with a plain Activity: when the rating prompt shows, what
 * confirming each star count does, how the rated and ad-shown flags are stored, and how the market
 * and hot-apps links behave when nothing can open them. confirmWithStars opens the prompt, sets
 * the RatingBar and clicks the positive button, using the ids the RatingDialog builder gives its
 * views. Toasts are read back through ShadowToast and started intents through the activity's
 * shadow.
 */
package us.normedor.booster.pro.uk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rating.dialog.ui.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateHelperTest {

	/**
	 * setup runs the activity through create, start and resume, so it can show dialogs and start
	 * activities.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class)
			.setup().get();

	@Test
	public void appStartsAsApplictionCore() {
		// Robolectric builds the Application named in the manifest, so this checks the manifest
		// names ApplictionCore.
		assertTrue(RuntimeEnvironment.getApplication() instanceof ApplictionCore);
	}

	// not rated: the prompt shows and cancel closes it; rated: nothing shows
	@Test
	public void promptShowsUntilRated() {
		assertTrue(RateHelper.rateIfNeeded(activity));
		// rateIfNeeded returns no dialog, so the dialog is taken from Robolectric's record of the
		// last one shown.
		RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.rate_dialog),
				((TextView) dialog.findViewById(android.R.id.message)).getText()
						.toString());
		// button2 is the negative button in the RatingDialog builder.
		dialog.findViewById(android.R.id.button2).performClick();
		assertFalse(dialog.isShowing());

		RateHelper.setRated(activity, true);
		assertFalse(RateHelper.rateIfNeeded(activity));
		// No new dialog was shown after rating, so the latest one is still the earlier one.
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void confirmWithoutStarsKeepsAsking() {
		// With zero stars the dialog stays open, so it only closes when RateHelper's listener
		// closes it.
		RatingDialog dialog = confirmWithStars(0);
		assertToast(R.string.rate_stars_toast);
		assertTrue(dialog.isShowing());
		assertFalse(RateHelper.isRated(activity));
	}

	@Test
	public void fewStarsThankTheUser() {
		// 3 stars thanks the user while 4 opens the market, so the split lies between them.
		RatingDialog dialog = confirmWithStars(3);
		assertToast(R.string.thank_feedback);
		assertFalse(dialog.isShowing());
		assertTrue(RateHelper.isRated(activity));
	}

	@Test
	public void manyStarsOpenTheMarket() {
		RatingDialog dialog = confirmWithStars(4);
		// The intent the activity started, or null if it started none.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The market link carries the package name.
		assertEquals("market://details?id=us.normedor.booster.pro.uk",
				intent.getDataString());
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertToast(R.string.rate_post_toast);
		assertFalse(dialog.isShowing());
		assertTrue(RateHelper.isRated(activity));
	}

	@Test
	public void noStoreAppIsToldAndStillRated() {
		// Now startActivity fails when no activity matches the intent, as on a device without a
		// store app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		confirmWithStars(5);
		assertToast(R.string.rate_no_market);
		// The rated flag is set even though the market could not open.
		assertTrue(RateHelper.isRated(activity));
	}

	@Test
	public void flagsAreStoredApart() {
		assertFalse(RateHelper.isRated(activity));
		assertFalse(RateHelper.isAdShown(activity));
		RateHelper.setAdShown(activity, true);
		assertTrue(RateHelper.isAdShown(activity));
		assertFalse(RateHelper.isRated(activity));
		RateHelper.setRated(activity, true);
		RateHelper.setAdShown(activity, false);
		// Clearing one flag left the other set.
		assertTrue(RateHelper.isRated(activity));
		assertFalse(RateHelper.isAdShown(activity));
	}

	@Test
	public void hotAppsOpensWhenSomethingCan() {
		RateHelper.openHotApps(activity);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.apps.example/hotapps/hotapps.htm",
				intent.getDataString());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		RateHelper.openHotApps(activity);
		// Nothing is recorded as started, and the call returned normally.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	// choose stars on the prompt and press confirm, as a user would
	private RatingDialog confirmWithStars(int stars) {
		RateHelper.rateIfNeeded(activity);
		// android.R.id.progress is the id the builder gives the RatingBar.
		RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
		((RatingBar) dialog.findViewById(android.R.id.progress)).setRating(stars);
		// button1 is the positive button.
		dialog.findViewById(android.R.id.button1).performClick();
		return dialog;
	}

	private void assertToast(int text) {
		// Only the most recent toast is compared.
		assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
	}
}
