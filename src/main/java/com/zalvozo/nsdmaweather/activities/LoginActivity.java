/*
 * Shows a login screen whose logo and background depend on the stored user state, and sends the
 * typed credentials to a remote login endpoint. On start it builds a random background image URL
 * for that state, and a BackgroundImageTask checks that URL off the main thread before Glide loads
 * either that image or a local night background into the page. Pressing login validates both
 * fields, disables the button and issues the request through StateWiseAwsApi with this activity as
 * listener. onKeyValue parses the reply; on success it stores the credentials and an authenticated
 * flag in default shared preferences and opens the search screen.
 */
package com.zalvozo.nsdmaweather.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.zalvozo.nsdmaweather.R;
import com.zalvozo.nsdmaweather.api.SendLogApi;
import com.zalvozo.nsdmaweather.api.StateWiseAwsApi;
import com.zalvozo.nsdmaweather.listener.KeyValueListener;
import com.zalvozo.nsdmaweather.font.WeatherUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements KeyValueListener{
    /**
     * Captured in attemptLogin so that onKeyValue can persist the exact values that were sent, not
     * whatever the fields hold when the reply arrives.
     */
    private String email;
    private String password;

    private Button loginButton;
    private EditText emailField;
    private EditText passwordField;

    private SharedPreferences preferences;
    private FrameLayout loginPage;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginButton = findViewById(R.id.btn_login);
        emailField = findViewById(R.id.input_email);
        passwordField = findViewById(R.id.input_password);

        loginPage = findViewById(R.id.login_page);
        ImageView logo = findViewById(R.id.logo);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The default Other State applies when no state was saved; only Maharashtra and Nagaland
        // swap the logo, and any other state keeps the layout's logo.
        String userState = preferences.getString("USER_STATE","Other State");
        if (userState.equals("Maharashtra")) {
            logo.setImageResource(R.drawable.mahavedh_logo);
        } else if (userState.equals("Nagaland")){
            logo.setImageResource(R.drawable.an_ndmc_logo);
        }

        Random rand = new Random();
        // nextInt(5) yields 0 to 4 and 0 is folded into 1, so images 1 to 4 are requested and 1 is
        // picked twice as often, e.g. draws 0 and 1 both give 1.jpg.
        int num = rand.nextInt(5);
        if (num == 0) {
            num = 1;
        }
        // The state name goes into the path as stored; the task later replaces spaces, so Other
        // State becomes Other%20State.
        new BackgroundImageTask().execute("https://images.example/app/location-images/" + userState + "/" + num + ".jpg");

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    private void attemptLogin() {
        Log.d("LoginActivity","Login");
        // An empty field stops here with a toast, and no request is sent.
        if (!validateInputs()) {
            showLoginFailed();
            return;
        }
        // Disabled to block duplicate requests; every reply with a non-null key later either
        // re-enables it or leaves this screen.
        loginButton.setEnabled(false);

        email = emailField.getText().toString();
        password = passwordField.getText().toString();

        StateWiseAwsApi stateWiseAwsApi = new StateWiseAwsApi();
        // Each credential is percent-encoded with Uri.encode so that characters such as a slash or
        // a space stay inside their own path segment.
        stateWiseAwsApi.fetchStateWiseData("http://projects.example:8081/cmsapi/rest/station/login/"+Uri.encode(email)+"/"+Uri.encode(password), "login");
        stateWiseAwsApi.setListener(this);
    }

    private void enableLoginButton() {
        loginButton.setEnabled(true);
    }

    private void showLoginFailed() {
        Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();
        loginButton.setEnabled(true);
    }

    /**
     * Returns true only when both fields are non-empty, and whitespace-only text counts as filled.
     * A filled field has its error marker cleared, but an empty one gets no error set.
     */
    private boolean validateInputs() {
        boolean valid = true;

        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        if (email.isEmpty()) {
            valid = false;
        } else {
            emailField.setError(null);
        }

        if (password.isEmpty() ) {
            valid = false;
        } else {
            passwordField.setError(null);
        }

        return valid;
    }

    @Override
    public void onKeyValue(String key, String value) {
        // The reply body arrives in key and value is not read; a null key skips all handling,
        // which leaves the login button disabled.
        if (key != null) {
            try {
                JSONObject jsonObject = new JSONObject(key);
                // getBoolean throws if is_authorised is missing or not a boolean, which reaches
                // the catch just as malformed JSON does.
                boolean isAuthorised = jsonObject.getBoolean("is_authorised");
                if (isAuthorised) {
                    // Each of the three apply calls writes asynchronously; the credentials stored
                    // are the ones captured when the request was sent.
                    preferences.edit().putString("USERNAME",email).apply();
                    preferences.edit().putString("PASSWORD",password).apply();
                    preferences.edit().putBoolean("isUserAuthenticated",true).apply();
                    Intent mainIntent = new Intent(LoginActivity.this, AWSSearchActivity.class);
                    startActivity(mainIntent);
                    // Finishing removes the login screen, so going back from the search screen
                    // does not return here.
                    finish();
                } else {
                    Toast.makeText(this, "Sorry user name/password are incorrect", Toast.LENGTH_SHORT).show();
                    enableLoginButton();

                }
            } catch (Exception e) {
                SendLogApi.sendLog(e.getMessage(), "LoginActivity getStateWiseDataJson");
                showLoginFailed();
            }
        }
        Log.i("LoginActivity", key);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK closes this screen; any other result leaves it open.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and closes login instead of the default back behavior.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    // Checks whether the state background image exists and loads it, or a fallback resource, into the page
    private class BackgroundImageTask extends AsyncTask<String, Void, Boolean> {
        String imageUrl = "";
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // setFollowRedirects is static, so it turns off redirects for later
                // HttpURLConnection instances in the process too; a redirect answer is then not
                // 200 and counts as missing.
                HttpURLConnection.setFollowRedirects(false);
                if (params[0] != null) {
                    params[0] = params[0].replace(" ", "%20");
                }
                URL url = new URL(params[0]);
                // Kept in a field for onPostExecute, which runs on the main thread after this
                // method returns.
                imageUrl = params[0];
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.connect();
                Log.i("LoginActivity", "Response Code " + con.getResponseCode());
                // Only an exact 200 counts as found; any exception, such as a malformed URL or no
                // network, returns false instead.
                boolean found = con.getResponseCode() == HttpURLConnection.HTTP_OK;
                con.disconnect();
                return found;
            }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean exists) {
            // The night background serves both as the placeholder while the remote image loads and
            // as the fallback when the check failed.
            int backgroundResId = WeatherUtils.getBackgroundRes("night");
            if (exists) {
                Log.i("LoginActivity", "Exist ");
                try {
                    Glide.with(LoginActivity.this).load(imageUrl)
                            .apply(new RequestOptions().placeholder(backgroundResId).diskCacheStrategy(DiskCacheStrategy.DATA)).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            // Both targets set the loaded drawable as the whole page's background
                            // rather than into an ImageView.
                            loginPage.refreshDrawableState();
                            loginPage.setBackground(drawable);
                        }

                        @Override
                        public void onLoadCleared(Drawable drawable) {
                        }
                    });
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            else {
                Log.i("LoginActivity", "Not Exist ");
                Glide.with(LoginActivity.this).load(backgroundResId).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        loginPage.refreshDrawableState();
                        loginPage.setBackground(drawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }
                });
            }
        }
    }

}
