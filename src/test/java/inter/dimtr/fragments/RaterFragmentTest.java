/*
 * Shows RaterFragment over a launched MainMenuActivity and checks each button. Both buttons store
 * dontshowagain in the rater preference file; only the positive one opens the store page, and only
 * when an activity handles it. show gives the fragment its context and editor before showing it
 * and runs pending transactions so the dialog exists. press clicks, then idles the looper so the
 * dismissal has run before it checks the dialog is gone.
 */
package inter.dimtr.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import inter.dimtr.R;
import inter.dimtr.contexts.MainMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The rating dialog as a caller shows it from an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class RaterFragmentTest {

    private MainMenuActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Statics reset so the launch behaves as a first one.
        MainMenuActivity.paid = false;
        MainMenuActivity.musicHandlerRadio = null;
        MainMenuActivity.mAd = null;
        MainMenuActivity.g_BaseActivity = null;
        activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        prefs = activity.getSharedPreferences("apprater3ytryrty01", Context.MODE_PRIVATE);
        // Drops activities recorded during launch, so later checks see only the dialog's.
        shadowOf(activity).clearNextStartedActivities();
    }

    private AlertDialog show() {
        RaterFragment rater = new RaterFragment();
        // Context and editor must be set before show; the editor writes to the same file prefs
        // reads.
        rater.setContext(activity);
        rater.setEditor(prefs.edit());
        rater.show(activity.getSupportFragmentManager(), "rater");
        // Without this the transaction is still pending and getDialog would return null.
        activity.getSupportFragmentManager().executePendingTransactions();
        AlertDialog dialog = (AlertDialog) rater.getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The click's dismissal runs on the main looper, so it must be idled before isShowing is
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void yesStoresTheAnswerAndOpensTheStorePage() {
        AlertDialog dialog = show();
        // The dialog's custom view must carry the ratelayout text, showing it uses that layout.
        TextView layout = (TextView) activity.getLayoutInflater().inflate(R.layout.ratelayout, null);
        ViewGroup custom = dialog.findViewById(androidx.appcompat.R.id.custom);
        assertEquals(layout.getText().toString(), ((TextView) custom.getChildAt(0)).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("dontshowagain", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=inter.dimtr", store.getDataString());
    }

    @Test
    public void yesWithoutAStoreAppStoresTheAnswerAndCloses() {
        // With checkActivities on, an intent nothing resolves fails instead of being recorded, so
        // the positive button must cope and still store the answer and close.
        shadowOf(activity.getApplication()).checkActivities(true); // nothing handles market:
        press(show(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("dontshowagain", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noStoresTheAnswerAndOpensNothing() {
        press(show(), DialogInterface.BUTTON_NEGATIVE);
        // The negative answer is stored too, so the dialog is not offered again.
        assertTrue(prefs.getBoolean("dontshowagain", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
