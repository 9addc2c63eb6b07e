package old.project.fragment;

import android.content.res.Resources;
import android.support.v4.app.Fragment;

/**
 * Page of the shop's product pager: gives its tab title and answers the scrollable header layout.
 */
public abstract class OldBaseFragment extends Fragment {

    public abstract CharSequence getTitle(Resources r);

    public abstract boolean canScrollVertically(int direction);

    public abstract void onFlingOver(int y, long duration);

    public abstract String getSelfTag();
}
