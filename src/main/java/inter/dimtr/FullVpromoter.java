/*
 * Promotes the full version in a dialog built entirely in code: a vertical black layout with a
 * text, an image and two buttons. The text and image come from dialogChooser. app_launched counts
 * launches in private shared preferences and opens variant 1 once the launch and elapsed-time
 * thresholds are met. The Yes button reads the static LiveWallpaperSettings.appstore to pick which
 * store page to open.
 */
package inter.dimtr;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FullVpromoter {
	// when to show ad in conjunction with #launches
	private static final int DAYS_UNTIL_PROMPT = 0;
	// total launches needed before the dialog is shown
	private static final int LAUNCHES_UNTIL_PROMPT = 2;
	private static final int colorBlack = 0xFF000000;
	private static final int colorWhite = 0xFFFFFFFF;
	private static final String APP_TITLE = "The full version";
	private static final String APP_NAME_FULL = "mobile.visuals.cosmic.pulsator";

	public static void showFullvDialog(final Context mContext,
			final SharedPreferences.Editor editor,
			final int dialogChooser, final int finish) {

		final Dialog dialog = new Dialog(mContext);
		// set Layout style and bg
		final LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL); // as we add text,
		// image and buttons
		layout.setBackgroundColor(colorBlack);

		final TextView dialogText = new TextView(mContext);
		dialogText.setTextColor(colorWhite);
		dialogText.setBackgroundColor(colorBlack);
		// need to set width and padding so it does not go over screen
		dialogText.setWidth(480);
		dialogText.setPadding(4, 0, 4, 10);

		final ImageView img = new ImageView(mContext);

		// Choose the dialog text according to the parameter. Selection beween
		// three.
		switch (dialogChooser) {
		// A dialogChooser outside 0..2 matches no case, so the title, text and image stay unset
		// while both buttons still appear.
		case 0:
			img.setImageResource(R.drawable.dialog_0);
			dialog.setTitle("Pyramid building waves");
			dialogText
					.setText("Experience the full power of the pyramid building "
							+ "waves in the full version!");
			break;
		case 1:
			dialog.setTitle("Experience the full version!");

			img.setImageResource(R.drawable.dialog_1);
			dialogText.setText("You get access to 18 more "
					+ "interdimensional waves, like 'Path to the wormhole', 'Self aware waves' and "
					+ "'Interstellar flow'. You can then use each one of these to relax or to meditate.");
			break;
		case 2:
			dialog.setTitle("Increase psychic abilities!");

			img.setImageResource(R.drawable.dialog_2);
			dialogText
					.setText("You can choose your favourite wave "
							+ "pattern, then adjust the colors, speed and pulsation, "
							+ "to create your own interdimensional experience. "
							+ "This can be used to increase your psychic abilities. ");
			break;
		}

		layout.addView(dialogText);
		layout.addView(img);

		// YES DIALOG
		final Button buttonYES = new Button(mContext);
		buttonYES.setTextColor(colorBlack);
		buttonYES.setText("Yes!");
		buttonYES.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				try {
					// Each case builds a store-specific URI from APP_NAME_FULL. An appstore value
					// other than 0, 1 or 2 starts nothing, and the dialog simply closes.
					switch (LiveWallpaperSettings.appstore) {

					// Google Play

					case 0:
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + APP_NAME_FULL)));
						break;

					// Amazon AppStore

					case 2:
						mContext.startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="
										+ APP_NAME_FULL)));
						break;

					// Samsung AppStore

					case 1:
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("samsungapps://ProductDetail/"
										+ APP_NAME_FULL)));
						break;

					}
				} catch (ActivityNotFoundException anfe) {
					// When no installed app can handle the store URI, the failure is only logged,
					// and the dismiss below still runs.
					anfe.printStackTrace();
				}

				dialog.dismiss();
			}
		});

		layout.addView(buttonYES);

		// NO DIALOG
		final Button buttonNO = new Button(mContext);
		buttonNO.setText("Cancel");
		buttonNO.setTextColor(colorBlack);
		buttonNO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				// When finish is 1, the hosting screen is closed too, so the caller must pass a
				// SetWallpaperActivity as mContext or the cast throws ClassCastException.
				if (finish == 1) {
					((SetWallpaperActivity) mContext).finish();
				}

				dialog.dismiss();
			}
		});

		layout.addView(buttonNO);

		// SHOW DIALOG
		dialog.setContentView(layout);
		dialog.show();

	}

	public static void app_launched(final Context mContext) {

		final SharedPreferences prefs = mContext.getSharedPreferences(
				"fullVpromoter", Context.MODE_PRIVATE);
		// Once dontshowagain is true, the method returns before touching the counter. The shown
		// code only reads this flag and never writes it.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		final SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		final long launch_count = prefs.getLong("launch_count", 0) + 1;
		// The count is read, incremented and staged, but it persists only when commit runs at the
		// end. Example: the first call stores 1, and the second stores 2 and reaches the prompt
		// check.
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no first launch has been recorded yet, so the current time is saved
		// once and reused on later calls.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Show once enough launches have happened since the first launch
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// DAYS_UNTIL_PROMPT is converted to milliseconds. With 0 the bound is the first-launch
			// time itself, so from the second launch on the dialog opens on every call.
			if (System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L) {
				showFullvDialog(mContext, null, 1, 0);
			}
		}

		// commit runs whether or not the dialog was shown, so the new count is kept.
		editor.commit();
	}
}
