/*
 * Shows a dialog where the user sets a password for a mobile number and verify code given by the
 * caller, then posts all three to the registration API. setParameter supplies the number and code,
 * onSaveInstanceState stores them, and onCreateView reads them back when the system recreates the
 * dialog. On success the dialog dismisses itself, opens an info dialog and logs in through the
 * Helper with the same number and password. A failure shows a Helper alert and leaves the dialog
 * open, so the user can try again.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galrara.app.R;
import com.galrara.app.objects.userAuthorizationObjects.RegisterResponse;
import com.galrara.app.objects.userAuthorizationObjects.registerModels.RegisterForAppModel;
import com.galrara.app.utilities.Helper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreatePasswordFragment extends DialogFragment {
    View v;
    TextView txt_create_password;
    EditText edt_password, edt_re_password;
    CheckBox checkbox_remember_me;
    Button btn_confirm;
    AppCompatActivity context;
    Helper helper;
    /**
     * Set only through setParameter; the dialog does not take them from user input.
     */
    String mobile, verifyCode;

    /**
     * The mobile number and verify code are held in fields and the saved state, so the caller must
     * supply them before showing.
     */
    public void setParameter(AppCompatActivity c, String mobile, String verifyCode) {
        context = c;
        helper = Helper.GetInstance(context);
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A dialog that the system recreates, as after a rotation, gets no setParameter call; its
        // number and code come from its saved state.
        if (context == null) {
            setParameter((AppCompatActivity) getActivity(), savedInstanceState.getString("mobile"), savedInstanceState.getString("verifyCode"));
        }
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_create_password, container, false);
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // initialize reads v and helper, so it must come after inflation and after setParameter.
        initialize();

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password must be given, and the same in both fields.
                if (dataValid(edt_password.getText().toString(), edt_re_password.getText().toString())){
                    RegisterForAppModel registerForAppModel = new RegisterForAppModel();
                    registerForAppModel.setMobile(mobile);
                    registerForAppModel.setPassword(edt_password.getText().toString());
                    registerForAppModel.setVerifyCode(verifyCode);
                    helper.vodafoneRegisterApi.registerForApp(helper.AUTHORIZATON_API_PUBLIC_KEY, registerForAppModel)
                            .enqueue(new Callback<RegisterResponse>() {
                                @Override
                                public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                                    // A null body, as on an HTTP error status, shows the general
                                    // error; a null getSuccess would throw while unboxing.
                                    if (response.body() != null) {
                                        // Unboxes getSuccess directly, so true proceeds and false
                                        // shows the server's message.
                                        if (response.body().getSuccess()) {
                                            dismiss();
                                            helper.openInfoFragment(helper.language.get("success"), "", helper.language.get("continue"), true);
                                            // The password is read again from the field after
                                            // dismiss. The view still holds the typed text, so the
                                            // login uses the same values that were just
                                            // registered.
                                            helper.sendLoginData(mobile,edt_password.getText().toString());
                                        } else {
                                            // The server's error message is shown directly, with
                                            // no error-code lookup as in the sign-up dialog.
                                            helper.setAlertMessage(helper.language.get("error"), response.body().getErrorMessage());
                                        }
                                    } else {
                                        helper.setAlertMessage(helper.language.get("error"), helper.language.get("an_error_has_occured"));
                                    }
                                }

                                @Override
                                public void onFailure(Call<RegisterResponse> call, Throwable t) {
                                    helper.setAlertMessage(helper.language.get("error"), helper.language.get("an_error_has_occured"));
                                }
                            });
                }
            }
        });
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateView.
        outState.putString("mobile", mobile);
        outState.putString("verifyCode", verifyCode);
    }

    /**
     * Example: "" gives the empty-field message and "abc" against "abd" gives the mismatch
     * message; both show a Helper alert and return false. Unlike the sign-up dialog, this dialog
     * stays open.
     */
    private boolean dataValid(String password, String rePassword) {
        Boolean dataValid = false;

        if (!password.isEmpty() && password.equals(rePassword)) {
            dataValid = true;

        } else {
            String error_message = helper.language.get(password.isEmpty() ? "mobile_or_password_empty_error" : "password_not_same");
            helper.setAlertMessage(helper.language.get("error"), error_message);
        }
        return dataValid;
    }

    /**
     * Binds the views from v and sets every text from helper.language, so v and helper must both
     * be set first.
     */
    private void initialize() {
        txt_create_password = (TextView) v.findViewById(R.id.txt_create_password);
        edt_password = (EditText) v.findViewById(R.id.edt_password);
        edt_re_password = (EditText) v.findViewById(R.id.edt_re_password);
        btn_confirm = (Button) v.findViewById(R.id.btn_confirm);
        checkbox_remember_me = (CheckBox) v.findViewById(R.id.checkbox_create_remember_me);

        txt_create_password.setText(helper.language.get("create_password"));
        edt_password.setHint(helper.language.get("password"));
        btn_confirm.setText(helper.language.get("confirm"));
        edt_re_password.setHint(helper.language.get("password_repeat"));
        checkbox_remember_me.setText(helper.language.get("remember_me"));
    }
}
