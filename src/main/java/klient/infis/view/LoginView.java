/*
 * Login screen. It prefills company, login and password from the default SharedPreferences, where
 * the password is kept encoded by PasswordContainer. login() checks the fields, then runs a
 * MessageDialogConnect whose executeMethod hashes the password with MD5, obtains a session id and
 * downloads the groups in one step. executeMethod leaves sessionId, groups or an error code for
 * handleMethod. handleMethod either toasts the error or calls loggedIn, which fills InfisData,
 * saves the credentials and opens the start activity set in DistributionSettings.
 */
package klient.infis.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.LinkedHashMap;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.connect.GetGroupsRequest;
import klient.infis.connect.GetNewSessionIdRequest;
import klient.infis.connect.GetSessionIdRequest;
import klient.infis.connect.MessageDialogConnect;
import klient.infis.data.Group;
import klient.infis.settings.DistributionSettings;
import klient.infis.settings.Settings;
import klient.infis.tools.PasswordContainer;
import klient.infis.tools.Tools;

import org.ksoap2.SoapFault;

public class LoginView extends Activity {

    private EditText companyText;
    private EditText userText;
    private EditText passwordText;
    private Button loginButton;
    /**
     * The default preferences hold company, login, the encoded password, isAutoLogin, and per-user
     * favourites under user + "_FAVORITES".
     */
    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        companyText = (EditText) findViewById(R.id.companyText);
        userText = (EditText) findViewById(R.id.userText);
        passwordText = (EditText) findViewById(R.id.passwordText);
        loginButton = (Button) findViewById(R.id.loginButton);

        // remembered credentials
        companyText.setText(prefs.getString("company", ""));
        userText.setText(prefs.getString("login", ""));
        // The saved password is stored encoded and is decoded back into characters before it is
        // shown.
        passwordText.setText(new String(new PasswordContainer(prefs.getString("password", "")).getDecodedPassword()));

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // After a forced logout, the session-closed notice is shown instead, which also skips
        // auto-login for this start.
        if (getIntent().getBooleanExtra(Settings.SESSION_CLOSED_LABEL, false)) {
            new AlertDialog.Builder(this)
                    .setTitle("Info")
                    .setMessage(R.string.session_closed)
                    .setPositiveButton("OK", null)
                    .show();
        } else if (prefs.getBoolean("isAutoLogin", false) && userText.length() > 0 && passwordText.length() > 0) {
            // Auto-login needs the isAutoLogin preference plus non-empty user and password fields.
            // The company field may be empty.
            login();
        }
    }

    /*
    Opens the session (company login, or e-mail login when the company is empty) and downloads the groups
     */
    private void login() {
        final String company = companyText.getText().toString();
        final String user = userText.getText().toString();
        final String password = passwordText.getText().toString();

        // Company is not checked here, because an empty company just selects the other session
        // request.
        if (user.length() == 0 || password.length() == 0) {
            Toast.makeText(this, R.string.empty_fields, Toast.LENGTH_LONG).show();
            return;
        }

        // Stays disabled until handleMethod runs, so a second tap cannot start a parallel login.
        loginButton.setEnabled(false);
        new MessageDialogConnect(this, getString(R.string.wait), getString(R.string.logging_in), null) {
            private String sessionId;
            private LinkedHashMap<String, Group> groups;
            // 0 means success. Otherwise this holds the string resource id of the message to
            // toast.
            private int error = 0;

            @Override
            public void executeMethod() {
                // The server receives the MD5 hash, not the typed password.
                String passwordHash = Tools.convertToMD5(password);
                try {
                    if (company.length() == 0) {
                        sessionId = new GetNewSessionIdRequest(user, passwordHash).getResponse();
                    } else {
                        sessionId = new GetSessionIdRequest(company, user, passwordHash).getResponse();
                    }
                    // Groups are fetched with the new session id in the same step. A failure here
                    // therefore fails the whole login, even though a session id was already
                    // obtained.
                    groups = new GetGroupsRequest(sessionId, LoginView.this).getResponse();
                } catch (SoapFault e) {
                    // A SOAP fault from either request is shown as a login error. Any other
                    // exception is shown as a connection error.
                    error = R.string.login_error;
                } catch (Exception e) {
                    e.printStackTrace();
                    error = R.string.connection_error;
                }
            }

            @Override
            public void handleMethod() {
                loginButton.setEnabled(true);
                if (error != 0) {
                    Toast.makeText(LoginView.this, error, Toast.LENGTH_LONG).show();
                } else {
                    loggedIn(company, user, password, sessionId, groups);
                }
            }
        }.start();
    }

    private void loggedIn(String company, String user, String password, String sessionId, LinkedHashMap<String, Group> groups) {
        InfisData globalData = InfisData.getInstance();
        globalData.setUserLogin(user);
        globalData.setSessionId(sessionId);
        // The previous user's favourites are cleared before this user's saved list is loaded from
        // the key user + "_FAVORITES".
        globalData.clearFavorites();
        globalData.setFavoriteListString(prefs.getString(user + "_FAVORITES", ""));
        globalData.setGroupList(groups);
        // Reset so that no group or object selected in an earlier session carries over.
        globalData.setCurrentGroup(null);
        globalData.setCurrentObject(null);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("company", company);
        editor.putString("login", user);
        // The typed password is encoded with PasswordContainer before saving. onCreate decodes
        // this same form on the next start.
        editor.putString("password", new PasswordContainer(password.toCharArray()).getEncodedPassword());
        // commit writes synchronously, so the credentials are stored before the next activity
        // starts.
        editor.commit();

        startActivity(new Intent(this, DistributionSettings.LOGIN_INTENT));
        // Finishing removes the login screen from the back stack.
        finish();
    }
}
