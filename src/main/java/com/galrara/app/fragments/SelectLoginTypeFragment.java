/*
 * Presents the login choice dialog: mobile-number login, password reset, Facebook sign-in and
 * Google sign-in. The mobile and forgot-password actions close this dialog and open LoginFragment
 * or SendVerificationFragment on the host activity. Facebook sign-in first fetches the profile
 * through a Graph request, then sends the access token to the authorization API held by Helper.
 * Google sign-in launches Helper's Google client, and updateUI sends the account's ID token to the
 * same endpoint. A successful login stores the user on Helper, saves it in the login_external
 * preferences and recreates the active activity; a refused one shows an ErrorFragment.
 */
package com.galrara.app.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.galrara.app.objects.userAuthorizationObjects.LoginResponse;
import com.galrara.app.utilities.Helper;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectLoginTypeFragment extends DialogFragment {

	/**
	 * Shared state: the language map, Facebook callback manager, Google client, API and the
	 * logged-in user all live on this Helper.
	 */
	Helper helper;
	AppCompatActivity context;
	View v;
    TextView txt_login;
    TextView txt_forgot_password;
    Button btn_login_with_mobile;
	LoginButton loginButton;
	SignInButton google_log_in_button;

    /**
     * Call before show(); otherwise onCreateView fills context and helper from getActivity().
     */
    public void setParameter(AppCompatActivity context)
	{
		this.context = context;
		helper = Helper.GetInstance(context);
	}
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A dialog that the system recreates, as after a rotation, gets no setParameter call.
		if (context == null) {
			setParameter((AppCompatActivity) getActivity());
		}
		if (v == null) {

			v = inflater.inflate(R.layout.fragment_select_login_type, container, false);
		}

		// Stores this instance on Helper; each onCreateView overwrites the reference, so it points
		// at the dialog that built its view most recently.
		helper.selectLoginTypeFragment = this;
		// Transparent window background, so only the layout's own shape shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        txt_login = (TextView)v.findViewById(R.id.txt_login);
        txt_login.setText(helper.language.get("login"));

        txt_forgot_password = (TextView)v.findViewById(R.id.txt_forgot_password);
        txt_forgot_password.setText(helper.language.get("forgot_password"));
        // ORs the underline flag into the existing paint flags, so the flags already set stay set.
        txt_forgot_password.setPaintFlags(txt_forgot_password.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        btn_login_with_mobile = (Button)v.findViewById(R.id.btn_login_with_mobile);
        btn_login_with_mobile.setText(helper.language.get("mobile_number_hint"));

        btn_login_with_mobile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closes this dialog before opening the mobile login dialog, so only one of them
				// is on screen.
				dismiss();
				LoginFragment loginFragment = new LoginFragment();
				loginFragment.setCancelable(true);
				loginFragment.setParameter(context);
				FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
				loginFragment.show(fragmentTransaction, null);
			}
		});

        txt_forgot_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                dismiss();
                SendVerificationFragment sendVerificationFragment = new SendVerificationFragment();
                sendVerificationFragment.setCancelable(true);
                sendVerificationFragment.setParameter(context);
                FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                sendVerificationFragment.show(fragmentTransaction,null);
			}
		});


		loginButton = (LoginButton) v.findViewById(R.id.login_button);
		// Asks Facebook for profile and email access; without the email permission the Graph
		// response carries no email field.
		loginButton.setReadPermissions(Arrays.asList("public_profile", "email"));

        // Callback registration
        loginButton.registerCallback(helper.callbackManager, new FacebookCallback<LoginResult>() {
            // The SDK calls this only after helper.callbackManager has been given the login
            // activity's result.
            @Override
            public void onSuccess(final LoginResult loginResult) {

                // The Graph "me" request runs asynchronously, so the API login happens in its
                // callback, after the profile fetch.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                String name = "";
                                String email = "";
                                String birthday = "";
                                String gender = "";

                                // Each getString throws JSONException when its key is absent,
                                // which ends the try block. For example, if email is missing, name
                                // keeps its value while email, birthday and gender stay empty
                                // strings. The id read is discarded, but a missing id still stops
                                // the reads after it.
                                try {
                                    name = object.getString("name");
                                    object.getString("id");
                                    email = object.getString("email");
                                    birthday = object.getString("birthday");
                                    gender = object.getString("gender");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Runs even when the profile reads failed, because the access
                                // token comes from loginResult, not from the Graph response.
                                sendLoginWithFacebook(loginResult.getAccessToken().getToken().toString(), name, email, birthday, gender);
                            }
                        });

                Bundle parameters = new Bundle();
                // Names the profile fields the Graph API should return; fields not listed here are
                // absent from the response.
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancelled or failed Facebook login only prints to standard output; the dialog
                // stays open.
                System.out.print("cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                System.out.print(exception);
            }
        });
        google_log_in_button = (SignInButton)v.findViewById(R.id.google_login_button);
        google_log_in_button.setSize(SignInButton.SIZE_STANDARD);
        google_log_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = helper.mGoogleSignInClient.getSignInIntent();
                // Starts the Google account picker from this fragment with request code 123; the
                // chosen account comes back as an activity result, not through a listener set
                // here.
                startActivityForResult(signInIntent, 123);
            }
        });

		return v;
	}

	/**
	 * Sends the provider name "facebook" and the access token to the external login endpoint; the
	 * response decides between storing the session and showing an error.
	 */
	private void sendLoginWithFacebook(final String loginCode, String name, String email, String birthday, String gender){

        helper.vodafoneAuthorizationAPI.login_external(helper.AUTHORIZATON_API_PUBLIC_KEY, "facebook", loginCode).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // A non-2xx status or an empty body falls through, showing no dialog and no
                // message.
                if(response.isSuccessful() && response.body() != null) {
                    if (response.body().getSuccess().equals(true)) {
                        dismiss();
                        helper.user = response.body().getResult().getUser();
                        // The session token is read from the Token response header, not from the
                        // body, and set on the user object.
                        helper.user.setLogin_token(response.headers().get("Token"));

                        // Keeps the whole response body, not only the user.
                        helper.userData = response.body();

                        // Saves the provider, user id and Facebook access token under
                        // login_external. commit writes synchronously, so the values are stored
                        // before the activity is recreated.
                        SharedPreferences sharedPref = context.getSharedPreferences("login_external", context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("login_type", "facebook");
                        editor.putString("login_user_id", helper.user.getId().toString());
                        editor.putString("login_code", loginCode);
                        editor.commit();

                        // Recreates the active activity so its screens rebuild with the logged-in
                        // user.
                        helper.activeActivity.recreate();

                    }else{
                        ErrorFragment errorFragment = new ErrorFragment();
                        // Not cancelable, so back presses and taps outside do not close the error
                        // dialog.
                        errorFragment.setCancelable(false);
                        // Error text comes from the language key crm_error_ plus the error code,
                        // with the server message as fallback. For example, code 12 with no
                        // translation gives the server message followed by <br/><small>12</small>.
                        String errorMessage = helper.language.get("crm_error_" + response.body().getErrorCode());
                        if(TextUtils.isEmpty(errorMessage))
                            errorMessage = response.body().getErrorMessage().toString();
                        errorMessage = errorMessage + "<br/><small>" + response.body().getErrorCode() + "</small>";
                        errorFragment.setParameter(context, helper.language.get("error"), errorMessage, SelectLoginTypeFragment.this, false);
                        FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                        errorFragment.show(fragmentTransaction, null);
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // A network failure only prints the call; nothing is shown to the user.
                System.out.print(call);
            }
        });

    }

    /**
     * Google counterpart of sendLoginWithFacebook: a null account does nothing; otherwise the
     * account's ID token is sent with the provider name "google".
     */
    public void updateUI(final GoogleSignInAccount account) {
        if(account != null){

            helper.vodafoneAuthorizationAPI.login_external(helper.AUTHORIZATON_API_PUBLIC_KEY, "google", account.getIdToken()).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    if(response.isSuccessful()  && response.body() != null) {
                        if(response.body().getSuccess().equals(true)) {
                            dismiss();
                            // Also clears Helper's loginFragment reference, which the Facebook
                            // path leaves as it is.
                            helper.loginFragment = null;
                            helper.user = response.body().getResult().getUser();
                            helper.user.setLogin_token(response.headers().get("Token"));

                            helper.userData = response.body();

                            SharedPreferences sharedPref = context.getSharedPreferences("login_external", context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("login_type", "google");
                            editor.putString("login_user_id", helper.user.getId().toString());
                            // Stores the Google account id as login_code, whereas the Facebook
                            // path stores the access token.
                            editor.putString("login_code", account.getId());
                            editor.commit();

                            helper.activeActivity.recreate();

                        }else{
                            ErrorFragment errorFragment = new ErrorFragment();
                            errorFragment.setCancelable(false);
                            // Builds the error text the same way as the Facebook path: the
                            // translated text by code or the server message, with the code
                            // appended.
                            String errorMessage = helper.language.get("crm_error_" + response.body().getErrorCode());
                            if(errorMessage.isEmpty())
                                errorMessage = response.body().getErrorMessage().toString();
                            errorMessage = errorMessage + "<br/><small>" + response.body().getErrorCode() + "</small>";
                            errorFragment.setParameter(context, helper.language.get("error"), errorMessage, SelectLoginTypeFragment.this, false);
                            FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
                            errorFragment.show(fragmentTransaction, null);
                        }
                    }
                }

                // Network failures end here with no message shown.
                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {

                }
            });
        }
    }

}
