package inter.dimtr.fragments;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Objects;

/**
 *
 * Fragment used to show preferences(=settings) in a custom view
 *
 * @see PreferenceFragmentCompat used to be derived from here
 *
 */
public class PrefsFragment extends PreferenceFragmentCompat {

    /**
     * Static, so one xml id is shared by all instances. The last newInstance call wins, also for
     * fragments recreated by the system.
     */
    private static int m_xmlToSet;

    /**
     * Only newInstance updates this; fragments made with the constructor leave it pointing at the
     * earlier one.
     */
    public  static PrefsFragment m_currentInstance;

    private static final String PAGE_ID = "Settings";


    /**
     * static initializer for the fragment, used when we want to add an extra parameter
     *
     * @param xmlToSet Identifier of an xml to show for this fragment to display as preferences
     * @return new instance of a preference fragment
     */
    public static PrefsFragment newInstance(String title, int xmlToSet) {
        // title is stored under PAGE_ID in the arguments; the one-argument overload sets no
        // arguments.
        m_xmlToSet = xmlToSet;
        PrefsFragment fragment = new PrefsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PAGE_ID, title);
        fragment.setArguments(bundle);

        m_currentInstance = fragment;
        return fragment;
    }

    public static PrefsFragment newInstance(int xmlToSet){
        m_xmlToSet = xmlToSet;
        m_currentInstance = new PrefsFragment();
        return m_currentInstance;
    }

    /**
     * Called when PreferenceFragment is being attached to manager
     *
     * @param savedInstanceState
     * @param s                  String for another branch
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String s) {
        // s is the root key from ARG_PREFERENCE_ROOT, or null for the whole xml. Any failure falls
        // back to loading the whole resource. Afterwards the host activity must implement
        // OnPreferenceCreated, or the cast fails.
        try {
            setPreferencesFromResource(m_xmlToSet, s);
        } catch (Exception e){
            try {
                addPreferencesFromResource(m_xmlToSet);
            } catch (Resources.NotFoundException exception) {
                // A missing resource is only printed, and the fragment stays empty.
                exception.printStackTrace();
            }
        }
        ((OnPreferenceCreated) Objects.requireNonNull(getActivity())).postPreferenceCreation();
    }

    /**
     * Gets the fragment where we add callback
     *
     * @return pointer to itself
     */
    @Override
    public Fragment getCallbackFragment() {
        // This class implements none of the callback interfaces, so the lookup falls through to
        // the host activity, such as RadioActivity.onPreferenceStartScreen.
        return this;
    }


    /**
     * Interface to be implemented from all activities than need to handle post-creation
     * that is true for radio activity as radio handles post-creation for radio switch
     */
    public interface OnPreferenceCreated{
        /**
         * Called every time preferences are loaded, including for each sub-screen.
         */
        void postPreferenceCreation();
    }

}
