/*
 * Lets callers obtain an Android Context from an activity through one method.
 */
package inter.dimtr.contexts;

import android.content.Context;

public interface IBaseActivity {
    public Context getContext();
}
