/*
 * Shows a dialog where a user finishes signing up, either with a mobile number and password or
 * through Facebook or Google sign-in, and sends the chosen details to the registration API through
 * Retrofit. onCreateView wires up the three ways in: the continue button checks the passwords and
 * posts the number, the Facebook button fetches the profile with a Graph request and registers it
 * as an external provider, and the Google button starts the sign-in intent, while updateUI
 * registers a Google account handed to it. Each registration callback either dismisses this dialog
 * and opens a non-cancelable CongratulationsFragment, or opens a non-cancelable ErrorFragment
 * built from the response's error code. context and helper must be set, either by setParameter
 * before showing or from the hosting activity when the view is created.
 */
package com.galrara.app.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.SignInButton;
import com.galrara.app.R;
import com.galrara.app.objects.userAuthorizationObjects.RegisterResponse;
import com.galrara.app.objects.userAuthorizationObjects.registerModels.ExternalProvider;
import com.galrara.app.objects.userAuthorizationObjects.registerModels.RegisterModel;
import com.galrara.app.utilities.Helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompleteSignUpFragment extends DialogFragment {
    /**
     * The inflated layout is kept across onCreateView calls, so a later call reuses it instead of
     * inflating again.
     */
    View v;
    EditText edt_complete_signup_mobile_number, edt_complete_signup_password, edt_complete_signup_password_confirm;
    TextView txt_complete_signup_confirmation, txt_or, txt_complete_signup_info;
    Button btn_complete_signup;
    LoginButton loginButton;
    SignInButton signInButton;
    /**
     * Activity whose fragment manager shows the follow-up dialogs; it also yields the Helper
     * instance.
     */
    AppCompatActivity context;
    Helper helper;

    /**
     * Must run before the view is created, or onCreateView falls back to the hosting activity.
     * helper supplies the localized strings, API clients and sign-in clients used everywhere
     * below.
     */
    public void setParameter(AppCompatActivity c) {
        context = c;
        helper = Helper.GetInstance(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A dialog that the system recreates, as after a rotation, gets no setParameter call.
        if (context == null) {
            setParameter((AppCompatActivity) getActivity());
        }
        // Inflation happens once per instance; later calls look up the views, texts and listeners
        // again on the same view.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_complete_sign_up, container, false);
        }
        // A transparent window background removes the default dialog frame, so only the layout's
        // own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        edt_complete_signup_mobile_number = (EditText) v.findViewById(R.id.edt_complete_signup_mobile_number);
        edt_complete_signup_password = (EditText) v.findViewById(R.id.edt_complete_signup_password);
        edt_complete_signup_password_confirm = (EditText) v.findViewById(R.id.edt_complete_signup_password_confirm);

        btn_complete_signup = (Button) v.findViewById(R.id.btn_complete_signup);
        btn_complete_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataValid()) {
                    // The registration request uses the entered number and password; it is sent
                    // only after dataValid passes.
                    sendSignUpData("vodafone");
                }
            }
        });

        txt_complete_signup_confirmation = (TextView) v.findViewById(R.id.txt_complete_signup_confirmation);
        // Every visible text comes from keyed helper.language lookups, so the dialog follows the
        // language the app has loaded.
        txt_complete_signup_confirmation.setText(helper.language.get("complete_signup_info"));

        txt_or = (TextView) v.findViewById(R.id.txt_or);
        txt_or.setText(helper.language.get("or"));

        txt_complete_signup_info = (TextView) v.findViewById(R.id.txt_complete_signup_info);
        txt_complete_signup_info.setText(helper.language.get("signup_info"));

        edt_complete_signup_mobile_number.setHint(helper.language.get("mobile_number_hint"));
        edt_complete_signup_password.setHint(helper.language.get("password"));
        edt_complete_signup_password_confirm.setHint(helper.language.get("password_repeat"));

        btn_complete_signup.setText(helper.language.get("continue_with_vodafone"));

        // Publishes this instance on the shared Helper so other code holding the helper can reach
        // the open dialog. Only the Google success path in updateUI clears it again.
        helper.completeSignupFragment = this;

        loginButton = (LoginButton) v.findViewById(R.id.login_button);
        // Only public_profile and email are asked for at login.
        loginButton.setReadPermissions(Arrays.asList("public_profile","email"));

        // The Facebook SDK reports the login result to this callback only if the host activity
        // forwards its activity results to helper.callbackManager.
        loginButton.registerCallback(helper.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {

                // Registration does not start here: a successful login is followed by an
                // asynchronous Graph "me" request, and only its completion callback sends the
                // data.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // The defaults stay empty when a field is absent: email, birthday
                                // and gender come only with their permissions. Registration still
                                // goes ahead.
                                String name = "";
                                String email = "";
                                String birthday = "";
                                String externalId = "";
                                String gender = "";
                                try {
                                    // getString throws when a key is missing. A missing name
                                    // therefore skips the id and the optional fields as well, and
                                    // all of them are sent as empty strings.
                                    name = object.getString("name");
                                    externalId = object.getString("id");
                                    email = object.optString("email");
                                    birthday = object.optString("birthday");
                                    gender = object.optString("gender");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Sends the Graph user id and the raw access token string along
                                // with whatever profile values were read.
                                sendSignUpWithFacebook(externalId, loginResult.getAccessToken().getToken().toString(), name, email, birthday, gender);
                            }
                        });
                Bundle parameters = new Bundle();
                // Graph returns only the fields named here, which match the ones read in
                // onCompleted.
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                System.out.print("cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                System.out.print(exception);
            }
        });

        signInButton = (SignInButton) v.findViewById(R.id.google_sign_in_button);
        signInButton.setSize(SignInButton.SIZE_STANDARD);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result reaches the hosting BaseActivity's onActivityResult, which checks
                // request code 123, so the two numbers must match.
                Intent signInIntent = helper.mGoogleSignInClient.getSignInIntent();
                // Request code for the Google sign-in result
                startActivityForResult(signInIntent, 123);
            }
        });

        return v;
    }


    /**
     * Password must be given and its confirmation match it exactly. Otherwise this dialog is dismissed and replaced by a non-cancelable error dialog that
     * receives this fragment, and false is returned.
     */
    private boolean dataValid() {
        Boolean dataValid = false;

        // Example: "abc" confirmed as "abc" passes; "abc" against "abd" fails, and so does an
        // empty password whatever the confirmation holds.
        if (edt_complete_signup_password.getText().length() > 0 && edt_complete_signup_password.getText().toString().equals(edt_complete_signup_password_confirm.getText().toString())) {
            dataValid = true;

        } else {
            // Only the password field decides the message: empty gives the empty-field text, and a
            // non-empty mismatch gives the mismatch text.
            String error_message = helper.language.get(edt_complete_signup_password.getText().length() == 0 ? "mobile_or_password_empty_error" : "password_not_same");

            // This dialog is closed before the error dialog opens, so only one of them is on
            // screen at a time.
            dismiss();

            ErrorFragment errorFragment = new ErrorFragment();
            errorFragment.setCancelable(false);
            errorFragment.setParameter(context, "", error_message, this, false);

            FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
            errorFragment.show(fragmentTransaction, null);
        }
        return dataValid;
    }

    private void sendSignUpData(String provider_name) {
        // Posts the entered number and password with the fixed "tr" value and helper.appLanguage,
        // leaving the other arguments null. The result arrives asynchronously in the callback
        // below.
        Call<RegisterResponse> registerCall = helper.vodafoneAuthorizationAPI.register_mobile(helper.AUTHORIZATON_API_PUBLIC_KEY,
                null, null, null, edt_complete_signup_mobile_number.getText().toString(), edt_complete_signup_password.getText().toString(), "tr", null, helper.appLanguage,
                null, null);

        // Retrofit on Android delivers enqueue callbacks on the main thread, so the dialog changes
        // below run on the UI thread.
        registerCall.enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                // A null body, such as on an HTTP error status, shows the general error.
                // getSuccess must not be null, or equals would throw.
                if (response != null && response.body() != null) {
                    // getSuccess gives a boxed Boolean, so equals(true) is true only for
                    // Boolean.TRUE.
                    if (response.body().getSuccess().equals(true)) {

                        // Closed first so that only the non-cancelable congratulations dialog
                        // remains.
                        dismiss();

                        CongratulationsFragment congratulationsFragment = new CongratulationsFragment();
                        congratulationsFragment.setCancelable(false);
                        congratulationsFragment.setParameter(context);
                        FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                        congratulationsFragment.show(fragmentTransaction, null);

                    } else {
                        ErrorFragment errorFragment = new ErrorFragment();
                        errorFragment.setCancelable(false);


                        // Example: error code 42 looks up the key crm_error_42. If the language
                        // table has no text for it, TextUtils.isEmpty catches both null and "",
                        // and the server's own message is used instead.
                        String error_message = helper.language.get("crm_error_" + response.body().getErrorCode());
                        if (TextUtils.isEmpty(error_message)) {
                            error_message = response.body().getErrorMessage().toString();
                        }

                        // Example: "Number taken" with code 42 becomes "Number
                        // taken<br/><small>42</small>", which shows as intended only where the
                        // text is rendered as HTML.
                        error_message = error_message + "<br/><small>" + response.body().getErrorCode() + "</small>";

                        errorFragment.setParameter(context, "", error_message, CompleteSignUpFragment.this, false);

                        FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                        errorFragment.show(fragmentTransaction, null);
                    }
                } else {
                    // This path uses the Helper alert instead of an ErrorFragment and leaves this
                    // dialog open.
                    helper.setAlertMessage(helper.language.get("error"), helper.language.get("an_error_has_occured"));
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                // A network failure only prints the call; no message is shown and the dialog stays
                // open.
                System.out.print(call);
            }
        });
    }


    /**
     * Builds a register model from the Facebook profile with the country code fixed to "eg", plus
     * one external provider entry named "facebook" that holds the Graph id and access token, then
     * posts it to the external registration endpoint. Empty profile values are sent as they are.
     */
    private void sendSignUpWithFacebook(String externalId, String token, String name, String email, String birthday, String gender) {
        RegisterModel registerModel = new RegisterModel();
        registerModel.setEmail(email);
        registerModel.setName(name);
        registerModel.setBirthDate(birthday);
        registerModel.setGender(gender);
        registerModel.setCountryIsoCode("eg");
        List<ExternalProvider> externalProviders = new ArrayList<>();
        ExternalProvider externalProvider = new ExternalProvider();
        externalProvider.setName("facebook");
        externalProvider.setUserId(externalId);
        externalProvider.setToken(token);
        externalProviders.add(externalProvider);
        registerModel.setExternalProviders(externalProviders);

        Call<RegisterResponse> registerCall = helper.vodafoneAuthorizationAPI.register_external(helper.AUTHORIZATON_API_PUBLIC_KEY, registerModel);


        registerCall.enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                // A null response does nothing, and a null body shows the general alert while this
                // dialog stays open.
                if (response != null) {
                    if (response.body() != null) {

                        if (response.body().getSuccess().equals(true)) {

                            // Closed first so that only the congratulations dialog remains.
                            dismiss();

                            CongratulationsFragment congratulationsFragment = new CongratulationsFragment();
                            congratulationsFragment.setCancelable(false);
                            congratulationsFragment.setParameter(context);
                            FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                            congratulationsFragment.show(fragmentTransaction, null);

                        } else {
                            ErrorFragment errorFragment = new ErrorFragment();
                            errorFragment.setCancelable(false);


                            String error_message = helper.language.get("crm_error_" + response.body().getErrorCode());
                            // Same fallback as the mobile path: an empty translation for
                            // crm_error_<code> gives way to the server's message.
                            if (error_message.isEmpty()) {
                                error_message = response.body().getErrorMessage().toString();
                            }

                            // The error code is appended in the same small HTML fragment as in the
                            // mobile path.
                            error_message = error_message + "<br/><small>" + response.body().getErrorCode() + "</small>";

                            errorFragment.setParameter(context, "", error_message, CompleteSignUpFragment.this, false);

                            FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                            errorFragment.show(fragmentTransaction, null);
                        }
                    } else {
                        helper.setAlertMessage(helper.language.get("error"), helper.language.get("an_error_has_occured"));
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                System.out.print(t.toString());
            }
        });
    }

    /**
     * Registers a Google account as an external provider named "google", using its account id and
     * ID token, with the country code fixed to "eg". A null account does nothing.
     */
    public void updateUI(final GoogleSignInAccount account) {
        if (account != null) {
            RegisterModel registerModel = new RegisterModel();
            registerModel.setEmail(account.getEmail());
            registerModel.setName(account.getDisplayName());
            registerModel.setCountryIsoCode("eg");
            List<ExternalProvider> externalProviders = new ArrayList<>();
            ExternalProvider externalProvider = new ExternalProvider();
            externalProvider.setName("google");
            externalProvider.setUserId(account.getId());
            // GoogleSignInAccount returns an ID token only when the sign-in options asked for one;
            // the value is passed on as it is, null included.
            externalProvider.setToken(account.getIdToken());
            externalProviders.add(externalProvider);
            registerModel.setExternalProviders(externalProviders);

            Call<RegisterResponse> registerCall = helper.vodafoneAuthorizationAPI.register_external(helper.AUTHORIZATON_API_PUBLIC_KEY, registerModel);

            registerCall.enqueue(new Callback<RegisterResponse>() {
                @Override
                public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                    if (response != null) {
                        if (response.body() != null) {

                            if (response.body().getSuccess().equals(true)) {

                                dismiss();
                                // Only this Google success path clears the shared reference set in
                                // onCreateView; the other success paths leave it pointing at this
                                // instance.
                                helper.completeSignupFragment = null;
                                CongratulationsFragment congratulationsFragment = new CongratulationsFragment();
                                congratulationsFragment.setCancelable(false);
                                congratulationsFragment.setParameter(context);
                                FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                                congratulationsFragment.show(fragmentTransaction, null);

                            } else {
                                ErrorFragment errorFragment = new ErrorFragment();
                                errorFragment.setCancelable(false);


                                // Looks up the localized text for the error code, falling back to
                                // the server's message when the text is null or empty.
                                String error_message = helper.language.get("crm_error_" + response.body().getErrorCode());
                                if (TextUtils.isEmpty(error_message)) {
                                    error_message = response.body().getErrorMessage().toString();
                                }

                                error_message = error_message + "<br/><small>" + response.body().getErrorCode() + "</small>";

                                errorFragment.setParameter(context, "", error_message, CompleteSignUpFragment.this, false);

                                FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                                errorFragment.show(fragmentTransaction, null);
                            }
                        } else {
                            helper.setAlertMessage(helper.language.get("error"), helper.language.get("an_error_has_occured"));
                        }
                    }
                }

                @Override
                public void onFailure(Call<RegisterResponse> call, Throwable t) {
                    System.out.print(t.toString());
                }
            });
        }
    }
}
