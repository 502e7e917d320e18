/*
 * Asks the signed-in user to confirm a subscription: the dialog shows localized texts and, on
 * proceed, sends the user's mobile number with the helper's subscribe client id and private key. A
 * successful reply closes this dialog, opens an info dialog and rechecks the user through the
 * helper; an unsuccessful one shows the server's error message. setParameter must run before the
 * dialog is shown, because it is the only place helper is assigned and onCreateView uses helper.
 */
package com.galrara.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrara.app.R;
import com.galrara.app.objects.userAuthorizationObjects.DefaultResponse;
import com.galrara.app.utilities.Helper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscribeInfoFragment extends DialogFragment {

    View v;
    Helper helper;

    AppCompatActivity context;

    String detail_message;

    TextView txt_detail_message;
    Button btn_proceed;

    /**
     * This method set the required parameters for the fragment to function correctly
     *
     * @param c       - AppCompatActivity
     */
    public void setParameter(AppCompatActivity c, String detail_message) {
        context = c;
        helper = Helper.GetInstance(c);
        this.detail_message = detail_message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached in v and reused if onCreateView runs again.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_subscribe_info, container, false);
        }

        // The window background is made transparent, so only the inflated layout is drawn instead
        // of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initialize();
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helper.vodafoneRegisterApi.userSubscribe(helper.user.getMobile(), helper.USER_SUBSCRIBE_CLIENT_ID, helper.USER_SUBSCRIBE_PRIVATE_KEY).enqueue(new Callback<DefaultResponse>() {
                    @Override
                    public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                        // A null body, as on an HTTP error status, does nothing: the dialog stays
                        // open and no message appears.
                        if (response.body() != null) {
                            if (response.body().getSuccess()) {
                                SubscribeInfoFragment.this.dismiss();
                                helper.openInfoFragment(helper.language.get("subscription_started"), "", helper.language.get("continue"), true);
                                helper.checkUser();

                            } else {
                                // The error text comes from the server's reply, not from the
                                // language strings.
                                helper.openInfoFragment(helper.language.get("error"), response.body().getErrorMessage(), helper.language.get("ok"), false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DefaultResponse> call, Throwable t) {
                        // On a network failure this dialog stays open, so the user can press
                        // proceed again.
                        helper.setAlertMessage(helper.language.get("error"), helper.language.get("an_error_has_occured"));
                    }
                });
            }
        });
        return v;
    }

    /**
     * Needs v already inflated, since it looks up the views in it, and needs helper for the
     * localized texts.
     */
    private void initialize() {
        btn_proceed = (Button) v.findViewById(R.id.btn_proceed);
        txt_detail_message = (TextView) v.findViewById(R.id.txt_detail_message);

        btn_proceed.setText(helper.language.get("proceed"));
        txt_detail_message.setText(helper.language.get("subscribe_title"));
    }

}
