/*
 * Settings screen for the wallpaper, with preferences defined in R.xml.settings and stored under a
 * fixed shared-preferences name. onCreate preloads an interstitial and wires three rows (full
 * version, another app, rating) to store pages chosen by the static appstore value. It then opens
 * a full-version promotion dialog. Pressing Back shows an interstitial, either the preloaded one
 * or one from AppBrain, and closes the activity.
 */
package inter.dimtr;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class LiveWallpaperSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Also read by the Yes button in FullVpromoter, so the dialog and the preference handlers here
	 * target the same store.
	 */
	public static int appstore = 0; // 0=google play, 1=samsung, 2=amazon
	public static boolean rated = false;
	private static final String APP_NAME_PROMOTE = "mobile.visuals.ascenttotranscendence";
	private static final String APP_NAME_FULL = "inter.dimff";

	String MY_INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

	private InterstitialAd interstitial;
	boolean show = false;

	private Random rand;

	private void admobInit() {

		// Create the interstitial
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(MY_INTERSTITIAL_UNIT_ID);
		// We need to create a request to load the ad
		final AdRequest adRequest = new AdRequest.Builder().build();
		// The load is asynchronous. onBackPressed checks isLoaded, so an ad that has not arrived
		// yet falls back to AppBrain.
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

			}

		});

	}

	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);

		// Seeded here, before showFullvAd runs at the end of onCreate, because getChooser draws
		// from it.
		rand = new Random(System.currentTimeMillis());

		AppBrain.initApp(this);
		admobInit();

		// Must come before addPreferencesFromResource so the preferences are read from and written
		// to this named file rather than the default one.
		getPreferenceManager().setSharedPreferencesName(
				"mobile.visuals.polar.lotus");

		addPreferencesFromResource(R.xml.settings);
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		final Preference fullPref = findPreference("Full");
		fullPref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(
							final Preference preference) {

						// Opens the full version's page in the store selected by appstore. Any
						// other value makes the click do nothing, though it is still reported as
						// handled.
						if (appstore == 1) {
							LiveWallpaperSettings.this.startActivity(new Intent(
									Intent.ACTION_VIEW, Uri
											.parse("samsungapps://ProductDetail/"
													+ APP_NAME_FULL)));
						} else if (appstore == 0) {
							LiveWallpaperSettings.this
									.startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse("market://details?id="
													+ APP_NAME_FULL)));

						} else if (appstore == 2) {
							LiveWallpaperSettings.this
									.startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="
													+ APP_NAME_FULL)));
						}
						return true;
					}
				});

		final Preference downloadPref = findPreference("Download");
		downloadPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(final Preference preference) {
				if (appstore == 1) {
					LiveWallpaperSettings.this.startActivity(new Intent(
							Intent.ACTION_VIEW, Uri
									.parse("samsungapps://ProductDetail/"
											+ APP_NAME_PROMOTE)));
				} else if (appstore == 0) {
					LiveWallpaperSettings.this.startActivity(new Intent(
							Intent.ACTION_VIEW, Uri
									.parse("market://details?id="
											+ APP_NAME_PROMOTE)));

				} else if (appstore == 2) {
					LiveWallpaperSettings.this
							.startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="
											+ APP_NAME_PROMOTE)));
				}
				return true;
			}
		});

		final Preference ratePref = findPreference("Rate");
		ratePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(final Preference preference) {

				rate();
				return true;
			}
		});

		showFullvAd();

	}

	private int currentFullvAd;
	/**
	 * 4 lies outside getChooser's 0..3 results, so the first draw is never rejected.
	 */
	private int oldFullvAd = 4;

	/*
	 * Promotion dialog for the full version. currentFullvAd selects the
	 * corresponding dialog. oldFullvAd ensures that the current is different
	 * than the previous.
	 */

	public void showFullvAd() {

		currentFullvAd = getChooser(oldFullvAd);
		FullVpromoter.showFullvDialog(this, null, currentFullvAd, 0);
		oldFullvAd = currentFullvAd;
	}

	private int getChooser(final int chooserCompare) {
		int theChooser = 0;
		// Intervall(rand, 0, 30) yields 0..30, and the integer division maps that to 0..3; for
		// example, 27 becomes 2. A draw equal to chooserCompare is retried by recursion until it
		// differs.
		final int chooserX = RandomLibrary.Intervall(rand, 0, 30) / 10;

		if (chooserX != chooserCompare) {
			theChooser = chooserX;

		}

		else {

			theChooser = getChooser(chooserCompare);
		}

		return theChooser;
	}

	public void rate() {
		// The rating URI is fixed to this app's own market page, whatever the value of appstore.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=inter.dimtr")));
		Toast.makeText(getApplicationContext(),
				"Thank you for your continued support", Toast.LENGTH_LONG)
				.show();
	}

	private void openURLSams(final String urlString) {
		final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	@Override
	public void onBackPressed() {

		// Only one interstitial is attempted, and finish runs right after it, whether or not
		// either ad actually appears.
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			AppBrain.getAds().showInterstitial(this);
		}
		finish();

	}

	private void openURL(final String urlString) {
		try {
			// The URL is parsed only so that a malformed string gets logged. The intent is started
			// regardless.
			final URL url = new URL(urlString);
		} catch (final MalformedURLException me) {
			me.printStackTrace();
		}

		final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));

		startActivity(i);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so the listener, whose callback does nothing,
		// is released together with the activity.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(
			final SharedPreferences sharedPreferences, final String key) {

	}
}
