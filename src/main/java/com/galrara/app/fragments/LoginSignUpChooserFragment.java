/*
 * Shows the entry dialog for users who must log in and offers three ways forward. The login button
 * opens SelectLoginTypeFragment, subscribe opens SubscribeUserFragment, and the finish-setup text
 * opens SMSConfirmationFragment. Each choice dismisses this dialog, then builds the next one,
 * gives it the same activity through setParameter and shows it on that activity's fragment
 * manager. All labels come from helper.language, so helper must be set before the view is built,
 * either by setParameter or by the restore at the top of onCreateView.
 */
package com.galrara.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrara.app.R;
import com.galrara.app.utilities.Helper;

public class LoginSignUpChooserFragment extends DialogFragment {
    View v;
    AppCompatActivity context;
    TextView txt_must_login,txt_signup_info,txt_finish_account_setup;
    Helper helper;
    Button btn_login, btn_subscribe;

    public LoginSignUpChooserFragment() {
    }

    public void setParameter(AppCompatActivity c)
    {
        this.context = c;
        this.helper = Helper.GetInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A dialog that the system recreates, as after a rotation, gets no setParameter call.
        if(context == null)
            setParameter((AppCompatActivity) getActivity());
        if(v == null)
            v = inflater.inflate(R.layout.fragment_login_sign_up_chooser, container, false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Views are looked up again from the kept v on each call, so the listeners always attach
        // to the views being returned.
        btn_login = (Button) v.findViewById(R.id.btn_login);
        btn_subscribe = (Button) v.findViewById(R.id.btn_subscribe);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next dialog is a new instance, and setParameter must run before show because
                // its onCreateView needs context.
                dismiss();
                SelectLoginTypeFragment selectLoginTypeFragment = new SelectLoginTypeFragment();
                selectLoginTypeFragment.setCancelable(true);
                selectLoginTypeFragment.setParameter(context);
                FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                selectLoginTypeFragment.show(fragmentTransaction, null);
            }
        });

        btn_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the login button: dismiss this dialog first, then configure and
                // show the subscription dialog.
                dismiss();

                SubscribeUserFragment subscribeUserFragment = new SubscribeUserFragment();
                subscribeUserFragment.setCancelable(true);
                subscribeUserFragment.setParameter(context);
                FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                subscribeUserFragment.show(fragmentTransaction, null);
            }
        });

        txt_must_login = (TextView)v.findViewById(R.id.txt_must_login);
        txt_must_login.setText(helper.language.get("you_must_login"));
        txt_signup_info = (TextView)v.findViewById(R.id.txt_signup_info);
        txt_signup_info.setText(helper.language.get("login_dialog_info"));
        txt_finish_account_setup = (TextView)v.findViewById(R.id.txt_finish_account_setup);
        txt_finish_account_setup.setText(helper.language.get("have_not_signup"));
        // Setting a click listener also makes this text view clickable, so it works as a link to
        // the SMS confirmation dialog.
        txt_finish_account_setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                SMSConfirmationFragment smsConfirmationFragment = new SMSConfirmationFragment();
                smsConfirmationFragment.setCancelable(true);
                smsConfirmationFragment.setParameter(context);
                FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                smsConfirmationFragment.show(fragmentTransaction, null);
            }
        });
        // The button labels are set here, after the listeners, but both steps happen before the
        // view is returned and shown.
        btn_login.setText(helper.language.get("login"));
        btn_subscribe.setText(helper.language.get("subscribe"));

        return v;
    }


}
