package inter.dimtr.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import inter.dimtr.R;

import java.util.Objects;

/**
 * Used to show user the created rating dialog from AppRaterTime class
 */
public class RaterFragment extends DialogFragment {

    //context used for context reference
    private Context context;

    //editor used for the editor of sthe settings pref
    private SharedPreferences.Editor editor;

    /**
     * Sets context
     * @param context context to be set
     */
    public void setContext(Context context){
        // Optional. If null, the Yes button skips opening the store.
        this.context = context;
    }

    /**
     * Sets editor
     * @param editor to be set
     */
    public void setEditor(SharedPreferences.Editor editor){
        // Optional. If null, neither button stores the flag.
        this.editor =editor;
    }

    /**
     * Creates dialog with "yes" and "no" buttons that dismisses user from this dialog
     * @param savedInstanceState savedinentanceState
     * @return dialog created
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // requireNonNull throws if the fragment is not attached to an activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()),android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // With a null root, the layout params declared on the xml root are ignored.
        View view = inflater.inflate(R.layout.ratelayout, null);
        // Yes and No both store dontshowagain as true; only Yes opens the store.
        builder.setView(view)
                .setPositiveButton(HtmlCompat.fromHtml("<font color='#333333'>Yes</font>", HtmlCompat.FROM_HTML_MODE_LEGACY), (dialog, id) -> {
                    if(editor!=null) {
                        editor.putBoolean("dontshowagain", true);
                        // commit writes before the store page opens.
                        editor.commit();
                    }
                    if(context!=null) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppRaterTime.APP_PNAME)));
                        } catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                        }
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(HtmlCompat.fromHtml("<font color='#FF7F27'>No</font>", HtmlCompat.FROM_HTML_MODE_LEGACY), (dialog, id) -> {
                    if(editor!=null) {
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                    }
                    dialog.dismiss();
                });

        return builder.create();
    }

}
