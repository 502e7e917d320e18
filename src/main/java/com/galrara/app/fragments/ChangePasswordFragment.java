/*
 * Shows a dialog where the signed-in user enters the old password and the new one twice, with
 * every label taken from the helper's language table. On a tap, once the helper accepts the three
 * fields, the change is sent with the stored login token and user id. Success shows an info
 * dialog, closes this one and passes the new password to the helper's login call. Failures show a
 * localized or server-sent message with its code, and the loading indicator is hidden when the
 * call ends.
 */
package com.galrara.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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

public class ChangePasswordFragment extends DialogFragment {

    Helper helper;
    View v;
    EditText edt_change_old_pass, edt_change_password, edt_change_confirm_password;
    TextView txt_change_password;
    Button btn_change_password;
    AppCompatActivity activity;
    /**
     * Call this before showing the dialog, because onCreateView passes this activity to
     * Helper.GetInstance.
     */
    public void setParameter(AppCompatActivity activity){
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a repeated onCreateView reuses it and only rebinds the
        // widgets and the click listener.
        if(v==null) {
            v = inflater.inflate(R.layout.fragment_change_password, container, false);
        }
        helper = Helper.GetInstance(activity);

        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_change_password = (Button)v.findViewById(R.id.btn_change_password);
        btn_change_password.setText(helper.language.get("continue"));

        edt_change_old_pass = (EditText)v.findViewById(R.id.edt_change_old_pass);
        edt_change_old_pass.setHint(helper.language.get("old_password"));

        edt_change_password = (EditText)v.findViewById(R.id.edt_change_password);
        edt_change_password.setHint(helper.language.get("password"));

        edt_change_confirm_password = (EditText)v.findViewById(R.id.edt_change_confirm_password);
        edt_change_confirm_password.setHint(helper.language.get("confirm_new_password"));

        txt_change_password = (TextView)v.findViewById(R.id.txt_change_password);
        txt_change_password.setText(helper.language.get("change_password"));

        btn_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The helper's check gates the request; when it returns false, this listener does
                // nothing further.
                if(helper.checkPasswordEquals(edt_change_old_pass.getText().toString(), edt_change_password.getText().toString(),edt_change_confirm_password.getText().toString())) {
                    // With no user id, logout is requested and nothing is sent.
                    if (helper.user.getId() == null) {
                        helper.LogoutUser();
                        return;
                    }
                    helper.showLoading();
                    // The numeric id is sent as text through string concatenation, so id 42
                    // becomes "42".
                    helper.vodafoneAuthorizationAPI.change_password_change(helper.AUTHORIZATON_API_PUBLIC_KEY, helper.user.getLogin_token(), helper.user.getId()+"", edt_change_old_pass.getText().toString(), edt_change_password.getText().toString(), edt_change_confirm_password.getText().toString()).enqueue(new Callback<DefaultResponse>() {
                        @Override
                        public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().getSuccess()) {
                                    helper.openInfoFragment(helper.language.get("success"), "", helper.language.get("continue"), true);
                                    dismiss();

                                    // Sends the stored mobile number and the new password, still
                                    // read from the field, to the helper's login call.
                                    helper.sendLoginData(helper.user.getMobile(), edt_change_password.getText().toString());
                                }else{
                                    // Looks up a translation keyed by the error code: code 105
                                    // gives key crm_error_105. An empty result falls back to the
                                    // server's own message.
                                    String errorMessage = helper.language.get("crm_error_" + response.body().getErrorCode());

                                    if (TextUtils.isEmpty(errorMessage)) {
                                        errorMessage = response.body().getErrorMessage().toString();
                                    }

                                    String errorCode = response.body().getErrorCode();

                                    // Appends the code as HTML on its own line in small type, so
                                    // "Wrong password" with code 105 becomes "Wrong
                                    // password<br/><small>105</small>".
                                    errorMessage += "<br/><small>" + errorCode + "</small>";

                                    helper.openInfoFragment(helper.language.get("error"), errorMessage , helper.language.get("ok"), false);
                                }

                            } else {
                                // A non-2xx status or an empty body shows the same message as a failed call.
                                helper.openInfoFragment(helper.language.get("an_error_has_occured"), "", helper.language.get("cancel"), false);
                            }
                            // Runs after both the success and the error branches, so the indicator
                            // from showLoading is cleared however the response turned out.
                            helper.hideLoading();
                        }
                        @Override
                        public void onFailure(Call<DefaultResponse> call, Throwable t) {
                            helper.openInfoFragment(helper.language.get("an_error_has_occured"), "", helper.language.get("cancel"), false);
                            helper.hideLoading();
                        }
                    });
                }
            }
        });

        return v;
    }
}
