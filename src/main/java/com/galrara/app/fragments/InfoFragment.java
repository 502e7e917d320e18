/*
 * Shows an info dialog with a plain-text title, HTML-rendered detail and one button with a
 * caller-given label that dismisses it. setParameter decides what happens after the dialog closes:
 * recreate restarts the helper's active activity, and open_login opens a new LoginFragment. When
 * both flags are set, both steps run, recreate first. Call setParameter before the dialog is
 * shown, since onCreateView and onDismiss read context and helper from it.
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

public class InfoFragment extends DialogFragment {
    View v;
    AppCompatActivity context;
    Helper helper;
    String title = "";
    String detail = "";
    /**
     * This label is used only if setParameter never runs; setParameter always replaces it.
     */
    String button_text = "Ok";

    TextView txt_title;
    TextView txt_detail;
    Button btn_ok;

    boolean recreate;
    DialogFragment oldFragment;
    boolean open_login;

    public InfoFragment() {
    }

    public void setParameter(AppCompatActivity c, String title,String detail, String button_text, DialogFragment old_fragment, boolean open_login, boolean recreate)
    {
        this.context = c;
        this.helper = Helper.GetInstance(context);
        this.title = title;
        this.detail = detail;
        this.button_text = button_text;
        this.oldFragment = old_fragment;
        this.open_login = open_login;
        this.recreate = recreate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(v == null)
            v = inflater.inflate(R.layout.fragment_info, container, false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.helper = Helper.GetInstance(context);

        txt_title = (TextView)v.findViewById(R.id.txt_title);
        txt_detail = (TextView)v.findViewById(R.id.txt_detail);
        txt_title.setText(title);
        // Only the detail is parsed as HTML; the title is shown as plain text.
        txt_detail.setText(Html.fromHtml(detail));

        btn_ok = (Button)v.findViewById(R.id.btn_ok);
        btn_ok.setText(button_text);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The recreate is requested before the login dialog is shown, and both happen when both
        // flags are true.
        if(recreate){
            helper.activeActivity.recreate();
        }

        if(open_login){
            LoginFragment loginFragment = new LoginFragment();
            loginFragment.setCancelable(true);
            loginFragment.setParameter(context);
            FragmentTransaction fragmentTransaction = context.getSupportFragmentManager().beginTransaction();
            loginFragment.show(fragmentTransaction, null);
        }
    }
}
