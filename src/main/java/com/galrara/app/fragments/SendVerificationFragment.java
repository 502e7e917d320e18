/*
 * Shows a password-reset dialog that takes a mobile number and hands it to
 * Helper.sendVerification. setParameter supplies the activity and the Helper, or getActivity()
 * does when the system rebuilt the dialog; the Helper's language map labels the button, the hint
 * and the prompt.
 */
package com.galrara.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrara.app.R;
import com.galrara.app.utilities.Helper;

public class SendVerificationFragment extends DialogFragment {

	Helper helper;
	Button btn_send_mobile;
 	AppCompatActivity context;
 	/**
 	 * Inflated once per instance; later onCreateView calls reuse it, along with the number already
 	 * typed.
 	 */
 	View v;
	EditText edt_reset_mobile_number;
    TextView txt_enter_mobile;
	
	public void setParameter(AppCompatActivity context)
	{
		this.context = context;
		helper = Helper.GetInstance(context);
	}
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A dialog that the system recreates, as after a rotation, gets no setParameter call.
		if (context == null) {
			setParameter((AppCompatActivity) getActivity());
		}
		if (v == null) {

			v = inflater.inflate(R.layout.fragment_send_verification, container, false);
		}

		// Transparent window background, so only the layout's own shape shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		btn_send_mobile = (Button)v.findViewById(R.id.btn_send_mobile);
		btn_send_mobile.setText(helper.language.get("send"));

		edt_reset_mobile_number = (EditText) v.findViewById(R.id.edt_reset_mobile_number);
		edt_reset_mobile_number.setHint(helper.language.get("mobile_number_type"));

        txt_enter_mobile = (TextView)v.findViewById(R.id.txt_enter_mobile);
        txt_enter_mobile.setText(helper.language.get("your_mobile_number_hint"));

        btn_send_mobile.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				// Passes this dialog, the typed text as entered with no trimming or format check,
 				// and the translated reset_password text; what follows the send is handled inside
 				// Helper.sendVerification.
 				helper.sendVerification(SendVerificationFragment.this, edt_reset_mobile_number.getText().toString(), helper.language.get("reset_password"));
 			}
 		});
		return v;
	}
		
	
}
