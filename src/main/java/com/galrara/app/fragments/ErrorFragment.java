/*
 * Shows an error dialog with a title, a message rendered from HTML and one OK button that
 * dismisses it. setParameter supplies the activity, title, message and whether closing the dialog
 * should open the login dialog. Call it before the dialog is shown, because onCreateView reads
 * context and helper from it.
 */
package com.galrara.app.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrara.app.R;
import com.galrara.app.utilities.Helper;

public class ErrorFragment extends DialogFragment {
    View v;
    AppCompatActivity context;
    Helper helper;
    /**
     * The empty defaults mean that an unset title keeps the localized "error" heading set in
     * onCreateView.
     */
    String errorMessage = "";
    String title = "";

    TextView txt_error;
    TextView txt_error_info;
    Button btn_ok;

    DialogFragment oldFragment;
    boolean open_login;

    public ErrorFragment() {
    }

    public void setParameter(AppCompatActivity c, String title,String error_message, DialogFragment old_fragment, boolean open_login)
    {
        this.context = c;
        this.helper = Helper.GetInstance(context);
        this.title = title;
        this.errorMessage = error_message;
        this.oldFragment = old_fragment;
        this.open_login = open_login;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(v == null)
            v = inflater.inflate(R.layout.fragment_error, container, false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.helper = Helper.GetInstance(context);

        txt_error_info = (TextView)v.findViewById(R.id.txt_error_info);
        // The message is parsed as HTML, so callers can add markup such as the small error-code
        // line that LoginFragment appends.
        txt_error_info.setText(Html.fromHtml(errorMessage));

        btn_ok = (Button)v.findViewById(R.id.btn_ok);

        txt_error = (TextView)v.findViewById(R.id.txt_error);
        txt_error.setText(helper.language.get("error"));

        // A non-empty title replaces the default heading; null or empty keeps it.
        if(title != null && title.length() > 0) txt_error.setText(title);

        btn_ok.setText(helper.language.get("ok"));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    /**
     * Runs on every dismissal, not just the OK button. With open_login set, each close therefore
     * opens a new LoginFragment on the same activity.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if(open_login){
            LoginFragment loginFragment = new LoginFragment();
            loginFragment.setCancelable(true);
            loginFragment.setParameter(context);
            FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
            loginFragment.show(fragmentTransaction, null);
        }
    }
}
