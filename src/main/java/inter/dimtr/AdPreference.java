/*
 * A settings-list entry that shows a banner ad. Each time the list builds this row, onCreateView
 * inflates the default preference layout and initBanner appends a new banner view to it. That
 * banner starts loading an ad request at once.
 */
package inter.dimtr;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdPreference extends Preference {
	final String AD_ID = "YOUR_BANNER_AD_UNIT_ID";

	public AdPreference(final Context context) {
		super(context);
	}

	public AdPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public AdPreference(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	protected View onCreateView(final ViewGroup parent) {
		final View view = super.onCreateView(parent);
		initBanner(view);
		return view;
	}

	// Adds a banner ad to the preference's layout
	private void initBanner(final View v) {
		// Both casts are preconditions. The preference must be shown inside an Activity, and the
		// inflated row must be a LinearLayout; otherwise a ClassCastException is thrown.
		final Activity act = (Activity) getContext();
		final AdView adView = new AdView(act);
		adView.setAdUnitId(AD_ID);
		adView.setAdSize(AdSize.BANNER);
		((LinearLayout) v).addView(adView);

		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

}
