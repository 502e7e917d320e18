/*
 * Lets a user with a verified mobile number choose how to finish signing up: by password, with
 * Facebook or with Google. The number and verification code arrive through setParameter or saved
 * state and go into every registration request. Facebook login fetches the profile through a Graph
 * request and registers with the access token. The helper is given a reference to this dialog, and
 * the public updateUI registers a Google account with its id token. A successful registration
 * closes the dialog, shows a success message and starts a login with the same provider's token.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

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
import com.galrara.app.objects.userAuthorizationObjects.registerModels.RegisterForAppModel;
import com.galrara.app.utilities.Helper;

import java.util.Arrays;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseLoginMethodFragment extends DialogFragment {

    View v;
    Button btn_choose_with_mobile;
    String mobile,verifyCode ;
    AppCompatActivity context;
    LoginButton loginButton;
    SignInButton google_sign_up_button;
    TextView txt_choose_login;
    Helper helper;
    CheckBox checkbox_accept;

    /**
     * Must run before the dialog is shown, unless it is being restored; it also builds the helper
     * from the activity.
     */
    public void setParameter(AppCompatActivity c, String mobile, String verifyCode){
        this.context = c;
        this.helper = Helper.GetInstance(context);
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A dialog that the system recreates, as after a rotation, gets no setParameter call; its
        // number and code come from its saved state.
        if(context == null)
            setParameter((AppCompatActivity) getActivity(), savedInstanceState.getString("mobile"), savedInstanceState.getString("verifyCode"));
        // Keeps the inflated layout, so a repeated onCreateView call reuses it.
        if(v==null)
        v = inflater.inflate(R.layout.fragment_choose_login_method,container,false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // initialize must come before the listeners below, since they use the widgets it looks up.
        initialize();

        // Gives the helper this instance so that code holding the helper can reach it, for example
        // to call updateUI. The Google success path clears the reference again.
        helper.chooseLoginMethodFragment = this;

        btn_choose_with_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the mobile route checks the terms box; the Facebook and Google buttons
                // register without it.
                if(checkbox_accept.isChecked()) {
                    // Closes this dialog before opening the password step and hands on the same
                    // number and code.
                    dismiss();
                    CreatePasswordFragment createPasswordFragment = new CreatePasswordFragment();
                    createPasswordFragment.setCancelable(true);
                    createPasswordFragment.setParameter(context, mobile, verifyCode);
                    FragmentTransaction transaction = context.getSupportFragmentManager().beginTransaction();
                    createPasswordFragment.show(transaction, null);
                }
                else
                {
                    helper.setAlertMessage(helper.language.get("warning"),helper.language.get("warning_accept_terms"));
                }
            }
        });

        // Asks Facebook for profile and email permissions. The callbacks below fire only when the
        // login's activity result reaches helper.callbackManager.
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));

        // Callback registration

        loginButton.registerCallback(helper.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // The profile is fetched asynchronously, and registration starts from the
                // request's completion callback, not from onSuccess itself.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                String fbId = "", fullName="", email = "", birthday = "", gender = "";
                                // Email, birthday and gender come only with their permissions; a
                                // missing one is left an empty string. Registration is still attempted.
                                try {
                                    // name and id use getString, which throws when the key is
                                    // absent, and the catch then skips the rest. A missing name
                                    // therefore also leaves the id empty.
                                    fullName = object.getString("name");
                                    fbId = object.getString("id");
                                    email = object.optString("email");
                                    birthday = object.optString("birthday");
                                    gender = object.optString("gender");

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // The server receives the token from the login result, not
                                // anything from the Graph response.
                                sendRegisterWithFacebook(fbId, loginResult.getAccessToken().getToken().toString(), fullName, email, birthday, gender);

                            }
                        });
                Bundle parameters = new Bundle();
                // The me request returns only default fields unless told otherwise, so email,
                // gender and birthday are named here.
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

        google_sign_up_button.setSize(SignInButton.SIZE_STANDARD);
        google_sign_up_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = helper.mGoogleSignInClient.getSignInIntent();
                // Fragment.startActivityForResult sends the result with code 123 through the
                // hosting activity to this fragment's onActivityResult.
                startActivityForResult(signInIntent, 123);
            }
        });

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mobile", mobile);
        outState.putString("verifyCode", verifyCode);
    }

    /**
     * Looks up the widgets and sets their localized texts; it needs v to be inflated first.
     */
    private void initialize() {
        txt_choose_login = (TextView)v.findViewById(R.id.txt_choose_login);
        loginButton = (LoginButton)v.findViewById(R.id.login_button);
        google_sign_up_button = (SignInButton) v.findViewById(R.id.google_sign_up_button);
        btn_choose_with_mobile = (Button)v.findViewById(R.id.btn_choose_with_mobile);
        checkbox_accept = (CheckBox)v.findViewById(R.id.checkbox_accept);


        txt_choose_login.setText(helper.language.get("please_choose_your_login_method"));
        btn_choose_with_mobile.setText(helper.language.get("mobile_number_hint"));
        checkbox_accept.setText(helper.language.get("accept_terms"));
    }

    /**
     * Builds a registration for the verified number, tied to the Facebook user id and access
     * token.
     */
    private void sendRegisterWithFacebook(String fbId, final String facebookAccessToken, final String fullName, String email, String birthday, String gender) {
        RegisterForAppModel model = new RegisterForAppModel();
        model.setMobile(mobile);
        model.setVerifyCode(verifyCode);
        model.setExternalProviderName("facebook");
        model.setExternalProviderUserId(fbId);
        model.setExternalProviderToken(facebookAccessToken);
        model.setEmail(email);
        model.setName(fullName);
        model.setGender(gender);
        // The token is final so that the callback can pass it to sendLoginWithFacebook once the
        // account exists.
        helper.vodafoneRegisterApi.registerForApp(helper.AUTHORIZATON_API_PUBLIC_KEY, model).enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                // A null body, as on HTTP errors, shows the general error.
                if(response!= null && response.body()!=null){
                    // On success the dialog closes, the info message opens and the login starts
                    // with the same Facebook token; otherwise the server's error message is shown.
                    if(response.body().getSuccess().equals(true)){
                        dismiss();
                        helper.openInfoFragment(helper.language.get("success"), "", helper.language.get("continue"), false);
                        helper.sendLoginWithFacebook(facebookAccessToken);

                    }
                    else{
                        helper.setAlertMessage(helper.language.get("error"),response.body().getErrorMessage());
                    }
                } else {
                    helper.setAlertMessage(helper.language.get("error"),helper.language.get("an_error_has_occured"));
                }

            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                helper.setAlertMessage(helper.language.get("error"),helper.language.get("an_error_has_occured"));
            }
        });
    }

    /**
     * Does nothing for a null account. Otherwise it sends the Google id, id token, email and
     * display name with the stored number and code.
     */
    public void updateUI(@Nullable final GoogleSignInAccount account) {
        if (account != null){
            RegisterForAppModel model = new RegisterForAppModel();
            model.setMobile(mobile);
            model.setVerifyCode(verifyCode);
            model.setExternalProviderName("google");
            model.setExternalProviderUserId(account.getId());
            model.setExternalProviderToken(account.getIdToken());
            model.setEmail(account.getEmail());
            model.setName(account.getDisplayName());
            helper.vodafoneRegisterApi.registerForApp(helper.AUTHORIZATON_API_PUBLIC_KEY, model).enqueue(new Callback<RegisterResponse>() {
                @Override
                public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                    Toast.makeText(context,""+response,Toast.LENGTH_SHORT).show();
                    if(response!= null && response.body()!=null){
                        if(response.body().getSuccess().equals(true)){
                            dismiss();
                            // Clears the helper's reference once registration succeeds, whereas
                            // the Facebook path leaves it set.
                            helper.chooseLoginMethodFragment = null;
                            helper.openInfoFragment(helper.language.get("success"), "", helper.language.get("continue"), false);
                            // getIdToken is null unless the sign-in client requested an id token,
                            // and the value is passed on as it is.
                            helper.sendLoginWithGoogle(account.getIdToken());

                        }
                        else{
                            helper.setAlertMessage(helper.language.get("error"),response.body().getErrorMessage());
                        }
                    } else {
                        helper.setAlertMessage(helper.language.get("error"),helper.language.get("an_error_has_occured"));
                    }

                }

                @Override
                public void onFailure(Call<RegisterResponse> call, Throwable t) {
                    helper.setAlertMessage(helper.language.get("error"),helper.language.get("an_error_has_occured"));
                }
            });
        }
    }
}
