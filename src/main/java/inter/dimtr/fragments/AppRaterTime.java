package inter.dimtr.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

/**
 * Sets = initializes "Rate me" type dialog
 */
public class AppRaterTime {

    //package name
    static final String APP_PNAME = "inter.dimtr";

    /**
     * With 1 the review flow is requested on every launch, the first included, since the count
     * starts at 1.
     */
    private final static int LAUNCHES_UNTIL_PROMPT = 1;

    //used to get sharedpreferences
    private final Activity mContext;

    //used to manipulate sharedpreferences (changes state)
    private SharedPreferences.Editor editor;

    //used as the main sharedpreferences controller in app (irrelative to settings sharedpreferences)
    private final SharedPreferences prefs;


    /**
     * @param mContext app mContext
     */
    public AppRaterTime(Activity mContext) {

        //initialize reference to contex
        this.mContext = mContext;

        //get the rater's shared preferences
        this.prefs = mContext.getSharedPreferences("apprater3ytryrty01", Context.MODE_PRIVATE);

        //initialize editor according to shared preferences
        if(prefs!=null) {
            // apply on an unchanged editor writes nothing. The same editor is reused in
            // app_launched.
            editor=this.prefs.edit();
            editor.apply();
        }

    }

    /**
     * Updates launch count and asks for a review once enough launches are counted
     */
    public void app_launched() {

        // Without prefs or an editor the launch is neither counted nor prompted.
        if (prefs == null || editor == null) {
            return;
        }

        //get launches if we already have
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            ReviewManager manager = ReviewManagerFactory.create(mContext);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            // The request completes asynchronously, so this listener can run after the commit
            // below.
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    // launchReviewFlow needs an Activity, which is why mContext is typed as
                    // Activity.
                    Task<Void> flow = manager.launchReviewFlow(mContext, reviewInfo);
                    flow.addOnCompleteListener(task1 -> {
                        // The flow has finished; nothing else is done with the result
                    });
                }
            });
        }
        // commit writes the count synchronously, whatever the outcome of the review request.
        editor.commit();
    }
}
