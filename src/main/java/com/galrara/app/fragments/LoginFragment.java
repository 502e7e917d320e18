/*
 * Runs the dialog that logs a user in with a mobile number and password. The button first checks
 * that both fields are non-empty and shows an ErrorFragment otherwise. sendLoginData then
 * normalizes the number through helper, stops numbers that fail mobileNumberStartWith201, and
 * sends the login. On success it stores the user, the Token response header and the whole response
 * on the shared Helper, and saves the credentials to the "login" preferences if asked. It then
 * loads the user lists and recreates the active activity. The forgot-password link replaces this
 * dialog with SendVerificationFragment.
 */
package com.galrara.app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galrara.app.R;
import com.galrara.app.objects.userAuthorizationObjects.LoginResponse;
import com.galrara.app.utilities.Helper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends DialogFragment {
    View v;
    AppCompatActivity context;
    Helper helper;
    Button btn_login_with_vodafone;
    EditText edt_login_mobile_number,edt_login_password;
    CheckBox checkbox_remember_me;
    TextView txt_login,txt_forgot_password;

    public LoginFragment() {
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
            v = inflater.inflate(R.layout.fragment_login, container, false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Registers this open dialog on the shared Helper, so code holding the Helper can reach
        // it.
        helper.loginFragment = this;

        btn_login_with_vodafone= (Button)v.findViewById(R.id.btn_login_with_vodafone);
        edt_login_mobile_number = (EditText)v.findViewById(R.id.edt_login_mobile_number);
        edt_login_password = (EditText)v.findViewById(R.id.edt_login_password);
        checkbox_remember_me = (CheckBox)v.findViewById(R.id.checkbox_remember_me);
        txt_login = (TextView)v.findViewById(R.id.txt_login);
        txt_forgot_password = (TextView)v.findViewById(R.id.txt_forgot_password);

        txt_login.setText(helper.language.get("login"));
        txt_forgot_password.setText(helper.language.get("forgot_password"));
        // The underline makes the text look like a link; the click listener below handles taps on
        // it.
        txt_forgot_password.setPaintFlags(txt_forgot_password.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        checkbox_remember_me.setText(helper.language.get("remember_me"));
        btn_login_with_vodafone.setText(helper.language.get("login"));
        edt_login_mobile_number.setHint(helper.language.get("mobile_number_type"));
        edt_login_password.setHint(helper.language.get("password"));

        btn_login_with_vodafone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dataIsValid()){
                    sendLoginData();
                }
            }
        });

        txt_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog is dismissed before the new one is built and shown on the same
                // activity's fragment manager.
                dismiss();
                SendVerificationFragment sendVerificationFragment = new SendVerificationFragment();
                sendVerificationFragment.setCancelable(true);
                sendVerificationFragment.setParameter(context);
                FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                sendVerificationFragment.show(fragmentTransaction, null);
            }
        });

        return v;
    }

    /**
     * Returns false and shows a non-cancelable error when either field is empty. The text is not
     * trimmed, so whitespace counts as content.
     */
    private boolean dataIsValid(){
        boolean isValid = true;
        if(edt_login_mobile_number.getText().toString().length() == 0 || edt_login_password.getText().toString().length() == 0)
        {
            isValid = false;
            ErrorFragment errorFragment = new ErrorFragment();
            errorFragment.setCancelable(false);
            errorFragment.setParameter(context,"",helper.language.get("mobile_or_password_empty_error"),this,false);
            FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
            errorFragment.show(fragmentTransaction, null);
        }
        return isValid;
    }

    private void sendLoginData(){
        // The number sent to the server, and saved for remember me, is the one returned by
        // helper.checkMobileNumber, not the raw field text. It is final so the callback can read
        // it.
        final String mobile = helper.checkMobileNumber(edt_login_mobile_number.getText().toString());

        if(helper.mobileNumberStartWith201(mobile)) {
            helper.vodafoneAuthorizationAPI.login_mobile(helper.AUTHORIZATON_API_PUBLIC_KEY, mobile, edt_login_password.getText().toString()).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    // isSuccessful covers HTTP 2xx replies. A non-2xx status or a missing body
                    // shows the generic alert, while a 2xx body with success false shows the
                    // server's own error below.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess().equals(true)) {
                            dismiss();

                            helper.user = response.body().getResult().getUser();
                            // The login token is taken from the Token response header, not from
                            // the body, and stored on the user object.
                            helper.user.setLogin_token(response.headers().get("Token"));

                            helper.userData = response.body();

                            // Only when remember me is checked are the type, user id, number and
                            // the result of helper.encryptPassword written. If it is unchecked,
                            // values saved earlier are left as they are.
                            if (checkbox_remember_me.isChecked()) {
                                SharedPreferences sharedPref = context.getSharedPreferences("login", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putString("login_type", "mobile");
                                editor.putString("login_user_id", helper.user.getId().toString());
                                editor.putString("login_code", mobile);
                                editor.putString("login_password", helper.encryptPassword(edt_login_password.getText().toString()));
                                editor.commit();
                            }

                            helper.loadUserLists();

                            // The activity is recreated after loadUserLists has been called, so it
                            // rebuilds with the new user set on the Helper.
                            helper.activeActivity.recreate();
                        } else {
                            ErrorFragment errorFragment = new ErrorFragment();
                            errorFragment.setCancelable(false);
                            // Looks up a localized message keyed by the error code; for example,
                            // code InvalidMobile gives the key crm_error_InvalidMobile. If that
                            // lookup is empty, the server's own message is used instead.
                            String errorMessage = helper.language.get("crm_error_" + response.body().getErrorCode());
                            if (TextUtils.isEmpty(errorMessage)) errorMessage = response.body().getErrorMessage().toString();

                            // The code is appended in small text; ErrorFragment renders the whole
                            // message as HTML.
                            errorMessage = errorMessage + "<br/><small>" + response.body().getErrorCode()+"</small>";
                            errorFragment.setParameter(context, "", errorMessage, LoginFragment.this, false);
                            FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                            errorFragment.show(fragmentTransaction, null);
                        }
                    } else {
                        helper.setAlertMessage(helper.language.get("error"), helper.language.get("an_error_has_occured"));
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    helper.setAlertMessage(helper.language.get("error"), helper.language.get("an_error_has_occured"));
                }
            });
        } else {
            // A number that fails the prefix check never reaches the server.
            helper.setAlertMessage(helper.language.get("error"), helper.language.get("crm_error_InvalidMobile"));
        }
    }
}
