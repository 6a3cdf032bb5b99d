/*
 * Runs the launcher screen of a live wallpaper app. onCreate picks a layout by screen size, tiles
 * the background, loads a remote banner image and starts a background thread that fetches the link
 * the banner opens. Menu items and the public *_Click(View) handlers all route into a few helpers
 * that fire intents: goInternet for links, setWallpaper for the wallpaper picker, and shareIt and
 * emailIntent for choosers. The only state shared between threads is URL_BANNER, written by the
 * fetch thread and read by bannerPromote on the UI thread.
 */
package inter.dimtr;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.appbrain.AppBrain;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SetWallpaperActivity extends Activity {

	/**
	 * Sent as the subject line of the share intent in shareIt.
	 */
	private final String shareitMSG = 
			"It has a mind elevating effect, which makes it perfect for meditation or just relaxing, while watching the hypnotic waves.";
	/**
	 * Package id used for the share link and the store rating link.
	 */
	private static final String APP_PNAME = "inter.dimtr";
	/**
	 * Package id of the full version, used in the store links built by getfullVers.
	 */
	private static final String APP_NAME_FULL = "inter.dimff";
	private final String toastSETWALLMSG = "Choose \"Interdimensional Waves  \" in the list to start the Live Wallpaper";

	private AQuery aQuery;
	private ImageView banner;
	boolean show = false;

	/**
	 * Stays null until the fetch started in onCreate ends. After that it holds either the fetched
	 * text or one of the markers "NetworkERROR" or "StringERROR", which bannerPromote checks for.
	 */
	private volatile String URL_BANNER = null;
	/**
	 * Passed through developerServer before the fetch; the text it returns becomes URL_BANNER.
	 */
	private final String fetchBANNERURL = "http://www.developer.example/latestapp.txt";
	private final String URL_IMG_BANNER = "http://www.developer.example/appbannerTest.jpg";
	private final String URL_YOUTUBE = "https://www.youtube.com/user/ExampleDeveloper/videos";
	private final String URL_TWITTER = "https://twitter.com/Example_Developer";
	private final String URL_GPLUS = "https://plus.google.com/u/0/communities/000000000000000000000";
	private final String URL_HOMEPAGE = "http://www.developer.example/";
	private final String URL_MOREAPP = "https://play.google.com/store/apps/developer?id=Example%20Developer";
	private final String URL_VIDEO = "https://www.youtube.com/user/ExampleDeveloper/videos";
	private final String URL_FB = "https://www.facebook.com/pages/Example-Developer/000000000000000";

	/**
	 * adjustScreenLayout must run before setBackground and the banner lookup, because both find
	 * their views in the layout it sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// AppBrain is initialised here, before onBackPressed later asks it for an interstitial.
		AppBrain.init(this);

		adjustScreenLayout();

		setBackground();
		aQuery = new AQuery(this);

		// Main banner
		banner = findViewById(R.id.banner);
		setInternetImage(banner, developerServer(URL_IMG_BANNER));

		// Fetches the link that the banner opens when clicked
		fetchStringOnline();

		FullVpromoter.app_launched(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Two ids (the action icon and the menu entry) both lead to getfullVers; handled ids
		// return true to consume the event, and unknown ids go to the superclass.
		switch (item.getItemId()) {

		case R.id.menu_myActionIcon:
			getfullVers();
			break;
		case R.id.menu_setwp:
			setWallpaper();
			break;
		case R.id.menu_GetfullVer:
			getfullVers();
			break;
		case R.id.menu_moreWallpaper:
			moreApp();
			break;
		case R.id.menu_videos:
			goInternet(URL_VIDEO);
			break;
		case R.id.menu_rate:
			rateThisApp();
			break;
		case R.id.menu_share:
			shareIt();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	@Override
	public void onBackPressed() {
	
		// Shows an interstitial and finishes the activity itself, so the superclass back handling
		// is not called.
		AppBrain.getAds().showInterstitial(this);
		this.finish();
	}
	

	/**
	 * On Jelly Bean and later, opens the preview of this app's LiveWallpaperService directly.
	 * Older versions only get the generic chooser, so a toast tells the user which entry to pick.
	 */
	private void setWallpaper() {

		Intent i = new Intent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			i.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
			i.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
							new ComponentName(this, LiveWallpaperService.class));
		} else {
			i.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
			
			Toast.makeText(this, toastSETWALLMSG , Toast.LENGTH_LONG).show();
		}

		startActivity(i);
	}

	private void getfullVers() {

		// appstore 0 selects Google Play, 1 Samsung and 2 Amazon; any other value opens nothing.
		if (LiveWallpaperSettings.appstore == 1) {
			// Samsung
			goInternet("samsungapps://ProductDetail/" + APP_NAME_FULL);
		} else if (LiveWallpaperSettings.appstore == 0) {
			// GooglePlay
			goInternet("market://details?id=" + APP_NAME_FULL);
		} else if (LiveWallpaperSettings.appstore == 2) {
			// Amazon
			goInternet("http://www.amazon.com/gp/mas/dl/android?p=" + APP_NAME_FULL);
		}
	}

	/**
	 * The shared text is the store page of this app. The thank-you toast shows as soon as the
	 * chooser is launched, not after anything is shared.
	 */
	private void shareIt() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareitMSG);
		sharingIntent.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=" + APP_PNAME);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
		toastTHANKMSG();
	}

	private void emailIntent() {

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Interdimensional Waves LiveWP");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Hi, I would like to tell you");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@developer.example" });
		startActivity(Intent.createChooser(emailIntent, "Choose an Email client"));

	}

	/**
	 * If no installed app handles the scheme, for example a market: link on a device without a
	 * store, the exception is caught and only logged, so the user sees nothing happen.
	 */
	private void goInternet(String WebsiteURL) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WebsiteURL)));
		} catch (ActivityNotFoundException anfe) {
			anfe.printStackTrace();
		}
	}

	private void setInternetImage(ImageView ImageObject, String WebsiteURL) {

		// true = memCache, true = fileCache
		aQuery.id(ImageObject).progress(R.id.pbrLoadImage).image(WebsiteURL, true, true);
	}

	private void rateThisApp() {

		goInternet("market://details?id=" + APP_PNAME);
		toastTHANKMSG();
	}

	private void bannerPromote() {
		// The markers are checked first, then the scheme. An empty response has no scheme, so it
		// falls back to moreApp, as does a fetch that has not ended yet.
		if (URL_BANNER == null || URL_BANNER.equals("NetworkERROR") || URL_BANNER.equals("StringERROR") || !isBannerLink(URL_BANNER)) {
			moreApp();
		} else {
			goInternet(URL_BANNER);
		}
	}

	// Accepts only the link schemes this activity itself opens
	private boolean isBannerLink(String link) {
		// Text without a scheme, such as "latest", parses to a null scheme and is rejected.
		String scheme = Uri.parse(link).getScheme();
		return scheme != null
				&& (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
						|| scheme.equalsIgnoreCase("market") || scheme.equalsIgnoreCase("samsungapps"));
	}



	private void moreApp() {

		goInternet(URL_MOREAPP);
	}

	private void fetchStringOnline() {

		// With no active or connected network, the marker is set at once, so a banner click goes
		// to moreApp without waiting for a fetch.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo NI = cm.getActiveNetworkInfo();

		if (NI != null && NI.isConnected()) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			// The fetch runs on its own thread, so onCreate does not wait for the server.
			new Thread(runFetchString).start();
		} else {
			URL_BANNER = "NetworkERROR";
		}
	}

	private final Runnable runFetchString = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(developerServer(fetchBANNERURL));
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				BufferedReader r = new BufferedReader(new InputStreamReader(con.getInputStream()));
				String line;
				String Result = "";
				while ((line = r.readLine()) != null) {
					Result += line;
				}

				// Assigned only after the whole body has been read, so bannerPromote never sees
				// partial text; the field being volatile makes the value visible to the UI thread.
				URL_BANNER = Result;

			} catch (Exception e) {
				URL_BANNER = "StringERROR";
			}
		}
	};

	// The system property inter.dimtr.developerServer (host:port), when set, takes the place of
	// the developer's server in a link.
	private String developerServer(String link) {
		return link.replace("www.developer.example",
				System.getProperty("inter.dimtr.developerServer", "www.developer.example"));
	}

	/**
	 * Compares the masked size bits with four distinct constants, so at most one layout is set. An
	 * undefined size class sets none.
	 */
	private void adjustScreenLayout() {

		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			setContentView(R.layout.main_small);
		}
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			setContentView(R.layout.main_normal);
		}
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			setContentView(R.layout.main_large);
		}
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			setContentView(R.layout.main_extralarge);
		}
	}

	/**
	 * The bitmap repeats across and mirrors down, so the tiles meet without a visible seam from
	 * top to bottom.
	 */
	private void setBackground() {

		// Tile the background bitmap
		RelativeLayout layout = findViewById(R.id.root);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bmp);
		bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.MIRROR);
		layout.setBackgroundDrawable(bitmapDrawable);
	}

	/**
	 * Uses the application context, so the toast does not hold a reference to this activity.
	 */
	private void toastTHANKMSG() {
		Toast.makeText(getApplicationContext(), "Thank you for your continued support",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Each of these click handlers is public, takes a View and ignores it, only forwarding to the
	 * same helper that the matching menu item uses.
	 */
	public void setWP_Click(View v) {
		setWallpaper();
	}

	public void fullVer_Click(View v) {
		getfullVers();
	}

	public void moreApp_Click(View v) {
		moreApp();
	}

	public void video_Click(View v) {
		goInternet(URL_VIDEO);
	}

	public void rate_Click(View v) {
		rateThisApp();
	}

	public void share_Click(View v) {
		shareIt();
	}

	/**
	 * Where the banner leads depends on whether the fetch has ended: until it does, URL_BANNER is
	 * null and the click opens the more-apps page.
	 */
	public void banner_Click(View v) {
		bannerPromote();
	}

	public void gplus_Click(View v) {
		goInternet(URL_GPLUS);
	}

	public void youtube_Click(View v) {
		goInternet(URL_YOUTUBE);
	}

	public void email_Click(View v) {
		emailIntent();
	}

	public void twitter_Click(View v) {
		goInternet(URL_TWITTER);
	}

	public void fb_Click(View v) {
		goInternet(URL_FB);
	}

	public void browser_Click(View v) {
		goInternet(URL_HOMEPAGE);
	}

}
