/*
 * Shows a dialog with six code fields, translated labels and a continue button that leads to the
 * sign-up completion dialog. setParameter supplies the host activity and the shared Helper, whose
 * language map fills the labels. onCreateView falls back to getActivity() when setParameter was
 * not called first. organizeEditText chains the fields, so typing one character in a field moves
 * focus to the next one, from the first field toward the sixth. Continuing does not read the
 * entered digits; it only replaces this dialog with CompleteSignUpFragment.
 */
package com.galrara.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galrara.app.R;
import com.galrara.app.utilities.Helper;

public class SMSConfirmationFragment extends DialogFragment {

    /**
     * Helper obtained through Helper.GetInstance; its language map supplies each text that
     * onCreateView sets.
     */
    Helper helper;
    Button btn_continue_confirmation;
    /**
     * Host activity; its support fragment manager shows the next dialog, so it must be set before
     * continue is clicked.
     */
    AppCompatActivity context;
    /**
     * Root view, inflated once per instance and reused by later onCreateView calls on the same
     * instance, so text already typed in the fields stays with it.
     */
    View v;
    TextView txt_sms_confirmation;
    TextView txt_confirmation_info;
    TextView txt_resend_confirmation;

    /**
     * Call before show(); otherwise onCreateView derives both fields from getActivity(), which
     * must then be an AppCompatActivity or the cast fails.
     */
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

            // attachToRoot is false because the dialog attaches the returned view itself.
            v = inflater.inflate(R.layout.fragment_smsconfirmation, container, false);
        }

        // Clears the default dialog window background so only the layout's own drawn shape shows
        // around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Must run after v is set, because organizeEditText looks up every code field in v.
        organizeEditText();

        btn_continue_confirmation = (Button)v.findViewById(R.id.btn_continue_confirmation);

        btn_continue_confirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click closes this dialog first, then shows the sign-up completion dialog in
                // a new transaction with no tag.
                dismiss();
                CompleteSignUpFragment completeSignUpFragment = new CompleteSignUpFragment();
                completeSignUpFragment.setCancelable(true);
                // Hands on the same activity, so the next dialog is set up against the same host
                // and fragment manager.
                completeSignUpFragment.setParameter(context);
                FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                completeSignUpFragment.show(fragmentTransaction,null);

            }
        });

        txt_sms_confirmation = (TextView)v.findViewById(R.id.txt_sms_confirmation);
        // Each label text is a lookup by key in the Helper language map, so the shown language
        // follows that map.
        txt_sms_confirmation.setText(helper.language.get("sms_confirmation"));

        txt_confirmation_info = (TextView)v.findViewById(R.id.txt_confirmation_info);
        txt_confirmation_info.setText(helper.language.get("sms_confirmation_info"));

        btn_continue_confirmation.setText(helper.language.get("continue"));

        txt_resend_confirmation = (TextView)v.findViewById(R.id.txt_resend_confirmation);
        txt_resend_confirmation.setText(helper.language.get("resend_confirmation_code"));



        return v;
    }

    // Moves focus to the next code field once a digit has been entered
    private void organizeEditText()
    {

        // Fields one to five each get a watcher that moves focus to the next field; the sixth gets
        // none, so focus stays on it after the last digit.
        EditText edt_code_input_1 = (EditText)v.findViewById(R.id.edt_code_input_1);
        edt_code_input_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the whole field text rather than the changed span, so the check below is
                // on the field's total length.
                String code_number = ((EditText) v.findViewById(R.id.edt_code_input_1)).getText().toString();

                // Only a length of exactly one advances focus. Typing 7 into an empty field gives
                // length 1 and moves focus to field 2. Deleting back to length 0, or pasting two
                // characters, leaves focus where it is.
                if(code_number.length() == 1)
                {
                    ((EditText) v.findViewById(R.id.edt_code_input_1)).clearFocus();
                    ((EditText) v.findViewById(R.id.edt_code_input_2)).requestFocus();
                    ((EditText) v.findViewById(R.id.edt_code_input_2)).setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        EditText edt_code_input_2 = (EditText)v.findViewById(R.id.edt_code_input_2);
        edt_code_input_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String code_number = ((EditText) v.findViewById(R.id.edt_code_input_2)).getText().toString();

                if(code_number.length() == 1)
                {
                    ((EditText) v.findViewById(R.id.edt_code_input_2)).clearFocus();
                    ((EditText) v.findViewById(R.id.edt_code_input_3)).requestFocus();
                    ((EditText) v.findViewById(R.id.edt_code_input_3)).setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        EditText edt_code_input_3 = (EditText)v.findViewById(R.id.edt_code_input_3);
        edt_code_input_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String code_number = ((EditText) v.findViewById(R.id.edt_code_input_3)).getText().toString();

                if(code_number.length() == 1)
                {
                    ((EditText) v.findViewById(R.id.edt_code_input_3)).clearFocus();
                    ((EditText) v.findViewById(R.id.edt_code_input_4)).requestFocus();
                    ((EditText) v.findViewById(R.id.edt_code_input_4)).setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        EditText edt_code_input_4 = (EditText)v.findViewById(R.id.edt_code_input_4);
        edt_code_input_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String code_number = ((EditText) v.findViewById(R.id.edt_code_input_4)).getText().toString();

                if(code_number.length() == 1)
                {
                    ((EditText) v.findViewById(R.id.edt_code_input_4)).clearFocus();
                    ((EditText) v.findViewById(R.id.edt_code_input_5)).requestFocus();
                    ((EditText) v.findViewById(R.id.edt_code_input_5)).setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Field 5 passes focus to field 6, the end of the chain.
        EditText edt_code_input_5 = (EditText)v.findViewById(R.id.edt_code_input_5);
        edt_code_input_5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String code_number = ((EditText) v.findViewById(R.id.edt_code_input_5)).getText().toString();

                if(code_number.length() == 1)
                {
                    ((EditText) v.findViewById(R.id.edt_code_input_5)).clearFocus();
                    ((EditText) v.findViewById(R.id.edt_code_input_6)).requestFocus();
                    ((EditText) v.findViewById(R.id.edt_code_input_6)).setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
}
