/*
 * Fragment with no views or behaviour of its own.
 */
package com.lorletia.newiflash.returns.frag;

import android.support.v4.app.Fragment;

public class ReturnApplyFragment extends Fragment {


    public ReturnApplyFragment() {
        // Required empty public constructor
    }

}
