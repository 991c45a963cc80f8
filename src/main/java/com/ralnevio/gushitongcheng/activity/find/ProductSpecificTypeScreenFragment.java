/*
 * Inflates the find_prod_specific_type_screen layout as a fragment with no logic of its own.
 */
package com.ralnevio.gushitongcheng.activity.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.gushitongcheng.R;

public class ProductSpecificTypeScreenFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.find_prod_specific_type_screen, container, false);
    }
}
