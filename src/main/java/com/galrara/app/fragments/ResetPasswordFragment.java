/*
 * A dialog where the user enters an SMS code and a new password twice to reset the password of a
 * mobile number. The time the code was sent, the number and the title are kept in the
 * reset_password preferences. startTimer and isResetPasswordActive read that time to run a
 * 60-second countdown, and when it ends the hint turns into an underlined resend link. Tapping the
 * link asks the API for a new code; on success it stores a fresh time and restarts the countdown.
 * The continue button checks that the two passwords match through Helper and then passes the reset
 * to it.
 */
package com.galrara.app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordFragment extends DialogFragment {

    AppCompatActivity context;
    Helper helper;
    View v;
    EditText edt_reset_token, edt_reset_password, edt_reset_confirm_password;
    TextView txt_time, txt_time_info, txt_reset_password;
    Button btn_reset_password;
    /**
     * Empty until setParameter runs; it is sent to the API both for the reset and for a resend.
     */
    String mobile_number = "";
    String title = "";
    public void setParameter(AppCompatActivity c, String mobileNumber, String title) {
        mobile_number = mobileNumber;
        this.title = title;
        context = c;
        // setParameter must run before onCreateView, because helper and context are used there;
        // onCreateView calls it itself for a dialog that the system recreates.
        helper = Helper.GetInstance(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // A dialog that the system recreates, as after a rotation, gets no setParameter call; the
        // number and title are those the code was sent with.
        if(context == null){
            SharedPreferences pref = getActivity().getSharedPreferences("reset_password", Context.MODE_PRIVATE);
            setParameter((AppCompatActivity) getActivity(), pref.getString("mobileNumber", ""), pref.getString("title", ""));
        }
        if(v == null){
            v = inflater.inflate(R.layout.fragment_reset_password, container, false);
        }

        // A transparent window background means only the layout's own shape is drawn around the
        // dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_reset_password = (Button) v.findViewById(R.id.btn_reset_password);
        // All visible texts come from helper.language by key, so helper must be set before this
        // point.
        btn_reset_password.setText(helper.language.get("continue"));
        edt_reset_token = (EditText) v.findViewById(R.id.edt_reset_token);
        edt_reset_token.setHint(helper.language.get("sms_verify_code"));
        edt_reset_password = (EditText) v.findViewById(R.id.edt_reset_password);
        edt_reset_password.setHint(helper.language.get("password"));
        edt_reset_confirm_password = (EditText) v.findViewById(R.id.edt_reset_confirm_password);
        edt_reset_confirm_password.setHint(helper.language.get("password_repeat"));
        txt_time = (TextView) v.findViewById(R.id.txt_time);
        txt_time_info = (TextView) v.findViewById(R.id.txt_time_info);
        txt_time_info.setClickable(false);
        txt_reset_password = (TextView) v.findViewById(R.id.txt_reset_password);
        txt_reset_password.setText(title);
        txt_time_info.setText(helper.language.get("seconds_to_enter_code"));

        btn_reset_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when checkPasswordEquals returns true are the number, the code and both
                // passwords passed to resetPassword.
                boolean result = helper.checkPasswordEquals(edt_reset_password.getText().toString(), edt_reset_confirm_password.getText().toString());
                if(result){
                    helper.resetPassword(mobile_number,edt_reset_token.getText().toString(),edt_reset_password.getText().toString(),edt_reset_confirm_password.getText().toString());
                    helper.reset_password_fragment = ResetPasswordFragment.this;
                }
            }
        });

        txt_time_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the API to send a new code to the same number, using the helper's public
                // key.
                helper.vodafoneAuthorizationAPI.reset_password_mobile(helper.AUTHORIZATON_API_PUBLIC_KEY,mobile_number).enqueue(new Callback<DefaultResponse>() {
                    @Override
                    public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                        if(response.body() != null) {
                            if(response.body().getSuccess()){
                                // The current time must be saved before startTimer runs, because
                                // startTimer and isResetPasswordActive measure the 60 seconds from
                                // this stored value.
                                SharedPreferences sharedPref = context.getSharedPreferences("reset_password", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putString("mobileNumber", mobile_number);
                                editor.putString("title", title);
                                editor.putLong("time",System.currentTimeMillis());
                                editor.commit();
                                startTimer();
                                txt_time_info.setClickable(false);
                                txt_time_info.setText(helper.language.get("seconds_to_enter_code"));
                            }else{
                                // Looks up a localized text under crm_error_ plus the code, for
                                // example crm_error_12 for code 12. If that lookup is empty it
                                // falls back to the server's message, and then it appends the code
                                // in small HTML type.
                                String errorMessage = helper.language.get("crm_error_" + response.body().getErrorCode());
                                if (TextUtils.isEmpty(errorMessage)) {
                                    errorMessage = response.body().getErrorMessage().toString();
                                }
                                errorMessage = errorMessage + "<br/><small>" + response.body().getErrorCode() + "</small>";
                                helper.setAlertMessage("", errorMessage);
                            }
                        } else {
                            helper.setAlertMessage("", helper.language.get("an_error_has_occured"));
                        }
                    }

                    @Override
                    public void onFailure(Call<DefaultResponse> call, Throwable t) {
                        helper.setAlertMessage("", helper.language.get("an_error_has_occured"));
                    }
                });
            }
        });
        // Runs on every view creation, so a reopened or recreated dialog continues the countdown
        // from the stored time instead of starting again at 60.
        startTimer();
        return v;
    }

    private void startTimer(){
        // Outside the 60-second window no countdown starts, and txt_time keeps whatever it showed
        // before.
        if (isResetPasswordActive()) {
            // Attaching the click listener made the link clickable again; it stays disabled while
            // the countdown runs.
            txt_time_info.setClickable(false);
            SharedPreferences sharedPref =  context.getSharedPreferences("reset_password", Context.MODE_PRIVATE);
            long time = sharedPref.getLong("time", 0);
            long current_time = new Date().getTime();
            // If the code was sent 20,000 ms ago, this gives 60 - 20 = 40 seconds left; integer
            // division drops the fraction, so 20,900 ms also gives 40.
            long remainingSeconds = 60 - (((current_time) - time) / 1000);
            new CountDownTimer(remainingSeconds * 1000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Shows the whole seconds left, so 39,600 ms remaining shows as 39.
                    txt_time.setText("" + millisUntilFinished / 1000);
                }

                // At zero, the hint becomes an underlined resend link and can be tapped again.
                public void onFinish() {
                    txt_time.setText("0");
                    txt_time_info.setText(helper.language.get("resend_code"));
                    txt_time_info.setPaintFlags(txt_time_info.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txt_time_info.setClickable(true);
                }

            }.start();
        }
    }

    /**
     * True only while a time is stored and fewer than 60,000 ms have passed since it; when no time
     * is stored, the default of 0 makes it false.
     */
    public boolean isResetPasswordActive() {
        SharedPreferences pref =  context.getSharedPreferences("reset_password", Context.MODE_PRIVATE);
        long time = pref.getLong("time", 0);
        if(time > 0 && 60000 + time > new Date().getTime()) {
            return true;
        }
        return false;
    }
}
