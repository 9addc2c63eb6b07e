package com.zalvania.toutime.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment that a BackHandledInterface host registers as the selected one.
 */
public abstract class BackHandledFragment extends Fragment {
}
