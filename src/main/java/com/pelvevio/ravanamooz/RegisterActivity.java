/*
 * Registration screen. registerUser checks connectivity, required fields, email format and
 * matching passwords, in that order. It then URL-encodes the display name, email and password into
 * a createuser request URL and runs a new RegisterTask while a progress dialog shows. The activity
 * keeps itself in the static instance field and the dialog in the static progressDialog field,
 * where other classes can reach them. A navigation drawer is set up on create, and toolbar buttons
 * lead to the basket or back to the main page.
 */
package com.pelvevio.ravanamooz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import baseclass.ConnectionChecker;
import baseclass.EditTextFont;
import baseclass.MessageDialog;
import baseclass.UserSession;

import com.pelvevio.ravanamooz.drawer.DrawerMenuController;

import org.json.JSONArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegisterActivity extends Activity {

    static  RegisterActivity instance;
    ConnectionChecker connectionChecker;

    Context context;
    /**
     * Replaced with a fresh task for every request made in registerUser.
     */
    RegisterTask registerTask = new RegisterTask(this);
    /**
     * Filled by registerUser just before the task is executed.
     */
    String requestUrl = "";
    String registerResult = "";
    String loginResult = "";
    String serverMessage = "";
    String displayNameText = "";
    String emailText = "";
    String passwordText = "";
    String repeatPasswordText = "";
    EditTextFont email , displayName,password,repeatPassword;
    UserSession sessionStore;
    private DrawerLayout drawerLayout;
    ExpandableListView drawerList;
    JSONArray jsonData;
    static ProgressDialog progressDialog;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        // instance is assigned before updateBasketCount receives it.
        instance = this;
        context=this;
        MainActivity.updateBasketCount(instance);

        //init input fields
        email=(EditTextFont)findViewById( R.id.edTxtEmail );
        displayName=(EditTextFont)findViewById( R.id.edtTxtDisplayName );
        password=(EditTextFont)findViewById( R.id.edTxtPass );
        repeatPassword=(EditTextFont)findViewById( R.id.edTxtRepeatPass );
        connectionChecker = new ConnectionChecker(context);
        sessionStore=new UserSession(context);
        drawerList=(ExpandableListView)findViewById( R.id.listview_drawer );
        drawerLayout=(DrawerLayout)findViewById( R.id.drawer_layout );
        DrawerMenuController drawerMenuController=new DrawerMenuController(RegisterActivity.this,drawerLayout,drawerList);
        drawerMenuController.setupMenu();


    }

    /**
     * Toggles the drawer, branching on drawerLayout.isDrawerOpen(drawerList).
     */
    public void imgBtnMenuDrawer(View v) {
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
        } else {
            drawerLayout.openDrawer(drawerList);

        }
    }

    @SuppressWarnings("deprecation")
    public void onClick(View view) {
        switch (view.getId()) {
            //register user
            case R.id.btnRegister:
                registerUser();
                break;
            // basket
            case R.id.imgBtnToolbarCard:
                // finish() only schedules this activity to close, so the basket screen can still
                // be started from it.
                finish();
                Intent mainIntent = new Intent(RegisterActivity.this, OrderBasketActivity.class);
                startActivity(mainIntent);
                break;
            //back to main page
            case R.id.imgBtnToolbarBack:
                finish();
                MainActivity.reloadDrawer();
                break;
        }
    }

    public void registerUser()
    {
        if (connectionChecker.isConnected()) {
            displayNameText = String.valueOf(displayName.getText()).trim();
            emailText = String.valueOf(email.getText()).trim();
            passwordText = String.valueOf(password.getText()).trim();
            repeatPasswordText = String.valueOf(repeatPassword.getText()).trim();

            // The display name is optional; only email, password and repeat must be non-empty
            // after trimming.
            if (!emailText.equals("") && !passwordText.equals("") && !repeatPasswordText.equals("")) {

                if (!isValidEmail(emailText)) {
                    MessageDialog.show(context, "قالب ایمیل برای نام کاربری صحیح نیست، لطفا ایمیل صحیح وارد کنید", true);
                } else {
                    // Both passwords are compared after trimming, so "abc " and "abc" count as a
                    // match.
                    if (passwordText.equals(repeatPasswordText)) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setTitle("");
                        progressDialog.setMessage("صبر کنید ...");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // A transparent background, so only the spinner and message show.
                        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        progressDialog.setCanceledOnTouchOutside(false);
                        // The encoded values are what go into the URL; for example, display name
                        // "a b" is sent as "a%20b".
                        String nameParam = encodeQueryValue(displayNameText.trim());
                        String emailParam = encodeQueryValue(emailText.trim());
                        String passwordParam = encodeQueryValue(passwordText.trim());
                        displayNameText = displayNameText.trim().replace(" ", "%20");
                        emailText = emailText.trim().replace(" ", "%20");
                        passwordText = passwordText.trim().replace(" ", "%20");

                        progressDialog.show();
                        // Parameters are joined with '&', so serviceUrl must already carry a query
                        // string; the mobile parameter is sent empty.
                        requestUrl = MainActivity.serviceUrl + "&key=createuser&name=" + nameParam + "&mobile="  + "&email=" + emailParam + "&password=" + passwordParam;
                        // An AsyncTask can run only once, so each request needs a new instance.
                        registerTask = new RegisterTask(this);
                        registerTask.execute(new String[0]);
                    } else {
                        // On a mismatch, a non-cancelable alert appears and both password fields
                        // are cleared so the user types them again.
                        AlertDialog.Builder alertadd = new AlertDialog.Builder(this.context);
                        alertadd.setCancelable(false);
                        alertadd.setTitle("پیام");
                        alertadd.setMessage("لطفا رمز عبور را دوباره وارد کنید.");
                        alertadd.setPositiveButton("بستن", new RegisterDismissListener(RegisterActivity.this));
                        AlertDialog alert = alertadd.create();
                        alert.show();
                        // Styled after show(), once the dialog's views have been created.
                        AppPreferences.styleDialog(alert, MainActivity.typeface,this);
                        password.setText("");
                        repeatPassword.setText("");
                    }
                }

            } else {
                MessageDialog.show(context, "موارد ایمیل یا رمز عبور یا تکرار رمز عبور خالی می باشد", true);
            }

        } else {
            MessageDialog.show(context, "ارتباط اینترنتی وجود ندارد", true);
        }


    }

    /**
     * URLEncoder turns spaces into '+' and a literal '+' into "%2B", so the replace only changes
     * the spaces; "a+b c" becomes "a%2Bb%20c". If UnsupportedEncodingException is thrown, the raw
     * value is returned.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @SuppressLint("NewApi")
    public static final boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

}
