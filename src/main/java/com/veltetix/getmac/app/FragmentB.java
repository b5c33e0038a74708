/*
 * An empty fragment; the public no-argument constructor lets Android recreate it.
 */
package com.veltetix.getmac.app;

import androidx.fragment.app.Fragment;

public class FragmentB extends Fragment {

    public FragmentB() { }
}
