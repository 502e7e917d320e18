/*
 * Shows a success dialog with localized texts. Its one button closes the dialog and recreates the
 * activity held in helper.activeActivity, which rebuilds that screen. context and helper come from
 * setParameter, or from the hosting activity when the system recreates the dialog.
 */
package com.galrara.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrara.app.R;
import com.galrara.app.utilities.Helper;

public class CongratulationsFragment extends DialogFragment {
    Button btn_finish;
    TextView txt_congratulations, txt_congratulations_info;
    Helper helper;
    View v;
    AppCompatActivity context;

    public void setParameter(AppCompatActivity c) {
        context = c;
        helper = Helper.GetInstance(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A dialog that the system recreates, as after a rotation, gets no setParameter call.
        if (context == null) {
            setParameter((AppCompatActivity) getActivity());
        }
        // Inflated once per instance and reused on later onCreateView calls.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_congratulations, container, false);
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_finish = (Button) v.findViewById(R.id.btn_finish);
        txt_congratulations = (TextView) v.findViewById(R.id.txt_congratulations);
        txt_congratulations_info = (TextView) v.findViewById(R.id.txt_congratulations_info);


        btn_finish.setText(helper.language.get("continue"));
        txt_congratulations.setText(helper.language.get("congratulations"));
        txt_congratulations_info.setText(helper.language.get("congratulations_info"));

        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Recreation acts on helper.activeActivity, which need not be the activity given
                // to setParameter.
                helper.activeActivity.recreate();
            }
        });

        return v;
    }

}
