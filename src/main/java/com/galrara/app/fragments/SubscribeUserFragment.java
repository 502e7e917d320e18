/*
 * Collects a mobile number and requests a pre-verification SMS for it. On proceed, the helper
 * normalizes the typed number and checks its prefix, and the number is sent with the authorization
 * public key. On success, the number, a localized title and the current time are saved to the
 * "enter_verification" preferences, and an EnterVerificationFragment opens for the same number. A
 * server-reported failure maps its error code to a localized message. The helper's loading
 * indicator is shown on click and hidden on every outcome.
 */
package com.galrara.app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.EditText;
import android.widget.TextView;

import com.galrara.app.R;
import com.galrara.app.objects.userAuthorizationObjects.DefaultResponse;
import com.galrara.app.utilities.Helper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscribeUserFragment extends DialogFragment {

    View v;
    Helper helper;

    AppCompatActivity context;

    TextView txt_subscribe_title,
            txt_subscribe_enter_text;
    EditText edt_subscribe_mobile_number;
    Button btn_proceed;
    String mobile;

    /**
     * This method set the required parameters for the fragment to function correctly
     *
     * @param c       - AppCompatActivity
     */
    public void setParameter(AppCompatActivity c) {
        // Must run before initialize, which reads helper.language.
        context = c;
        helper = Helper.GetInstance(c);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A dialog that the system recreates, as after a rotation, gets no setParameter call.
        if (context == null) {
            setParameter((AppCompatActivity) getActivity());
        }
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_subscribe_user, container, false);
        }

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initialize();
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kept in a field so that the response callback reads the same, normalized value
                // later.
                mobile = edt_subscribe_mobile_number.getText().toString();
                helper.showLoading();
                // From here on, the normalized number, not the typed text, is what is checked,
                // sent and saved.
                mobile = helper.checkMobileNumber(mobile);
                // A number failing the prefix check sends nothing: the loading indicator shown
                // above is hidden again and the user is told.
                if (helper.mobileNumberStartWith201(mobile)) {
                    helper.vodafoneAuthorizationAPI.verification_send(helper.AUTHORIZATON_API_PUBLIC_KEY, "PreVerification", "Sms", mobile).enqueue(new Callback<DefaultResponse>() {
                        @Override
                        public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                            // Hidden first, so that every response branch below clears the
                            // indicator.
                            helper.hideLoading();
                            // A null body, as on an HTTP error status, shows the general error.
                            if (response.body() != null) {
                                if (response.body().getSuccess().equals(true)) {
                                    SubscribeUserFragment.this.dismiss();

                                    // The preferences come from the activity, which is still held
                                    // in context after this dialog is dismissed.
                                    SharedPreferences sharedPref = SubscribeUserFragment.this.context.getSharedPreferences("enter_verification", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPref.edit();
                                    editor.putString("mobileNumber", mobile);
                                    editor.putString("title", helper.language.get("enter_verification_code"));
                                    // The send time in milliseconds since the epoch.
                                    editor.putLong("time", System.currentTimeMillis());
                                    // commit writes synchronously, so the values are stored before
                                    // the verification dialog is shown.
                                    editor.commit();

                                    EnterVerificationFragment enterVerificationFragment = new EnterVerificationFragment();
                                    enterVerificationFragment.setCancelable(true);
                                    enterVerificationFragment.setParameter(context, mobile);
                                    FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                                    enterVerificationFragment.show(fragmentTransaction, null);
                                } else {
                                    // For example, error code InvalidMobile looks up
                                    // "crm_error_InvalidMobile", the same key used for a failed
                                    // prefix check; a missing or empty string falls back to the
                                    // server's message.
                                    String errorMessage = helper.language.get("crm_error_" + response.body().getErrorCode());
                                    if (TextUtils.isEmpty(errorMessage)) {
                                        errorMessage = response.body().getErrorMessage().toString();
                                    }
                                    // The code is appended as HTML markup; for example, a message
                                    // "Invalid" with code 12 becomes
                                    // "Invalid<br/><small>12</small>".
                                    errorMessage += "<br/><small>" + response.body().getErrorCode() + "</small>";
                                    helper.setAlertMessage(helper.language.get("error"), errorMessage);
                                }
                            } else {
                                helper.setAlertMessage(helper.language.get("error"), helper.language.get("an_error_has_occured"));
                            }
                        }

                        @Override
                        public void onFailure(Call<DefaultResponse> call, Throwable t) {
                            helper.setAlertMessage(helper.language.get("error"), helper.language.get("an_error_has_occured"));
                            helper.hideLoading();
                        }
                    });
                } else {
                    helper.hideLoading();
                    // No request is sent in this branch, so the server is never asked about a
                    // number that fails the prefix check.
                    helper.setAlertMessage(helper.language.get("error"), helper.language.get("crm_error_InvalidMobile"));
                }
            }
        });
        return v;
    }

    /**
     * Looks up the views in the already inflated v and fills them with language strings.
     */
    private void initialize() {
        txt_subscribe_title = (TextView) v.findViewById(R.id.txt_subscribe_title);
        txt_subscribe_enter_text = (TextView) v.findViewById(R.id.txt_subscribe_enter_text);
        edt_subscribe_mobile_number = (EditText) v.findViewById(R.id.edt_subscribe_mobile_number);
        btn_proceed = (Button) v.findViewById(R.id.btn_proceed);

        txt_subscribe_title.setText(helper.language.get("subscribe_title"));
        // A colon is appended after the localized prompt.
        txt_subscribe_enter_text.setText(helper.language.get("enter_your_mobile_number") + ":");
        btn_proceed.setText(helper.language.get("proceed"));
    }

}
