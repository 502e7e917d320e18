/*
 * Runs the dialog that takes the SMS code sent to a mobile number and checks it with the
 * authorization API on helper. On success it replaces itself with ChooseLoginMethodFragment,
 * passing the number and the accepted code. The "enter_verification" shared preferences hold the
 * number and the send time in milliseconds. isEnterVerificationActive and setTimer read that time
 * to decide whether a 60-second window is open and how many seconds are left. A resend stores a
 * fresh time and restarts the countdown, and a successful check stores zero so the window reads as
 * closed. Either setParameter or the restore at the top of onCreateView must run before the view
 * is built, because every later step uses context and helper.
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
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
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

public class EnterVerificationFragment extends DialogFragment {
    View v;
    AppCompatActivity context;
    Helper helper;

    /**
     * The number the code was sent to. Both API calls use it, and it is passed on to the next
     * dialog.
     */
    String mobile;
    TextView txt_enter_verification,txt_wrong_code,txt_time,txt_time_info;
    EditText edt_verification_token;
    Button btn_verification_proceed;

    public EnterVerificationFragment() {
    }

    /**
     * Call this before show(). onCreateView falls back to the hosting activity and the stored
     * number only while context is still null.
     */
    public void setParameter(AppCompatActivity c, String mobile)
    {
        this.context = c;
        this.helper = Helper.GetInstance(context);
        this.mobile = mobile;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A dialog that the system recreates, as after a rotation, gets no setParameter call; the
        // number is the one the code was sent to.
        if(context == null)
            setParameter((AppCompatActivity) getActivity(), getActivity().getSharedPreferences("enter_verification", Context.MODE_PRIVATE).getString("mobileNumber", null));
        // The inflated view is kept in v, so a later onCreateView on the same instance reuses it
        // instead of inflating again.
        if(v == null)
            v = inflater.inflate(R.layout.fragment_enter_verification, container, false);

        // Clears the dialog window's default background, so only what the layout itself draws is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initialize();

        // On Android, setOnClickListener marks the view clickable and so undoes the
        // setClickable(false) in initialize. setTimer at the end of this method turns it off again
        // while a window is open.
        txt_time_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // enqueue only schedules the request. The reply comes later on the callback, so
                // the line after this call runs first.
                helper.vodafoneAuthorizationAPI.verification_send(helper.AUTHORIZATON_API_PUBLIC_KEY, "PreVerification", "Sms", mobile).enqueue(new Callback<DefaultResponse>() {
                    @Override
                    public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                        // Only a body whose success is true counts as sent. A missing body, a
                        // false result or a network failure all end in the generic error alert.
                        if(response.body() != null && response.body().getSuccess().equals(true)) {
                            SharedPreferences sharedPref = context.getSharedPreferences("enter_verification", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("mobileNumber", mobile);
                            editor.putString("title", helper.language.get("enter_verification_code"));
                            // The new send time opens a fresh 60-second window, which setTimer
                            // reads right after. commit writes synchronously, so that read sees
                            // the new value.
                            editor.putLong("time", System.currentTimeMillis());
                            editor.commit();

                            setTimer();
                        } else {
                            helper.setAlertMessage(helper.language.get("error"),helper.language.get("an_error_has_occured"));
                        }
                    }
                    @Override
                    public void onFailure(Call<DefaultResponse> call, Throwable t) {
                        helper.setAlertMessage(helper.language.get("error"),helper.language.get("an_error_has_occured"));
                    }
                });
                // Hides the wrong-code message at once, before the resend reply has arrived.
                txt_wrong_code.setVisibility(View.GONE);
            }
        });

        btn_verification_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field never reaches the server; the user gets the enter_valid_key alert
                // instead.
                if(edt_verification_token.getText().length() > 0) {
                    helper.vodafoneAuthorizationAPI.verifiy_code(helper.AUTHORIZATON_API_PUBLIC_KEY, "PreVerification",mobile,edt_verification_token.getText().toString()).enqueue(new Callback<DefaultResponse>() {
                        @Override
                        public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                            if(response.body() != null){
                                if(response.body().getSuccess().equals(true)){
                                    SharedPreferences sharedPref = context.getSharedPreferences("enter_verification", Context.MODE_PRIVATE);
                                    // Zero means no open window, so isEnterVerificationActive
                                    // returns false and a later opening of this dialog starts no
                                    // countdown.
                                    sharedPref.edit().putLong("time",0).commit();

                                    dismiss();
                                    ChooseLoginMethodFragment chooseLoginMethodFragment = new ChooseLoginMethodFragment();
                                    chooseLoginMethodFragment.setCancelable(true);
                                    // The code is read from the field after dismiss, so the next
                                    // dialog gets the same code the server just accepted.
                                    chooseLoginMethodFragment.setParameter(context,mobile,edt_verification_token.getText().toString());
                                    FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                                    chooseLoginMethodFragment.show(fragmentTransaction,null);
                                }else{
                                    // A reply with success false means the code was rejected; the
                                    // dialog stays open for another try.
                                    txt_wrong_code.setVisibility(View.VISIBLE);
                                }
                            }else{
                                helper.setAlertMessage(helper.language.get("error"),helper.language.get("an_error_has_occured"));
                            }
                        }

                        @Override
                        public void onFailure(Call<DefaultResponse> call, Throwable t) {
                            helper.setAlertMessage(helper.language.get("error"),helper.language.get("an_error_has_occured"));
                        }
                    });

                }else{
                    helper.setAlertMessage(helper.language.get("error"),helper.language.get("enter_valid_key"));
                }
            }
        });
        setTimer();
        return v;
    }

    /**
     * Starts a countdown only while a window is open. If the code was sent 20 s ago,
     * remainingSeconds is 60 - 20 = 40 and the timer runs 40 000 ms with a tick every second.
     */
    private void setTimer() {
        if(isEnterVerificationActive()) {
            txt_time_info.setClickable(false);
            SharedPreferences sharedPref = context.getSharedPreferences("enter_verification", Context.MODE_PRIVATE);
            long time = sharedPref.getLong("time", 0);
            // The active check above guarantees that less than 60 000 ms have passed. Integer
            // division therefore gives at most 59 seconds gone, so remainingSeconds is at least 1.
            long remainingSeconds = 60 - (new Date().getTime() - time) / 1000;

            new CountDownTimer(remainingSeconds * 1000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Shows the whole seconds left, rounded down by integer division.
                    txt_time.setText(millisUntilFinished / 1000 + "");
                }

                // When the count ends, the info text becomes an underlined, clickable resend link
                // that calls the send API again.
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
     * Looks up the views inside v and sets their localized texts. It must run after v is inflated
     * and before onCreateView attaches listeners to the fields it fills.
     */
    private void initialize(){
        txt_enter_verification = (TextView)v.findViewById(R.id.txt_enter_verification);
        txt_wrong_code = (TextView)v.findViewById(R.id.txt_wrong_code);
        txt_time = (TextView)v.findViewById(R.id.txt_time);
        txt_time_info = (TextView)v.findViewById(R.id.txt_time_info);
        edt_verification_token = (EditText)v.findViewById(R.id.edt_verification_token);
        btn_verification_proceed = (Button)v.findViewById(R.id.btn_verification_proceed);

        txt_time_info.setClickable(false);

        txt_enter_verification.setText(helper.language.get("enter_verification_code"));
        txt_wrong_code.setText(helper.language.get("wrong_verification_code"));
        txt_time_info.setText(helper.language.get("seconds_to_enter_code"));
        btn_verification_proceed.setText(helper.language.get("proceed"));
    }

    /**
     * True only when a send time is stored and fewer than 60 000 ms have passed since then; a
     * stored 0 or a missing entry reads as inactive. Example: time 100 000 and now 150 000 give
     * 160 000 > 150 000, so the window is active.
     */
    public boolean isEnterVerificationActive() {
        SharedPreferences sharedPref = context.getSharedPreferences("enter_verification", Context.MODE_PRIVATE);
        long time = sharedPref.getLong("time",0);
        int VERIFICATION_TIME = 60 * 1000; // How long a sent code stays valid, in milliseconds

        if (time > 0 && (time + VERIFICATION_TIME) > new Date().getTime()) {
            return true;
        }else{
            return false;
        }
    }
}
