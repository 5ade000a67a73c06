/*
 * Signs the user in. The button checks that both fields are non-blank, then login posts the id and
 * password as a JSON string through LoginService. On a successful reply saveProfile writes the
 * token and profile fields to the preference store, and MainActivity starts as a fresh task. Later
 * screens depend on the keys written here; for example, InvoiceActivity reads TOKEN for its Bearer
 * header. Every failure is reported with a toast.
 */
package com.belnonia.vandelivery.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belnonia.vandelivery.BaseActivity;
import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.login.retrofitWebService.LoginService;
import com.belnonia.vandelivery.main.MainActivity;
import com.belnonia.vandelivery.utils.serverconnection.ServiceGenerator;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: posts the user id and password, stores the token and the salesman's profile, and
 * opens the home screen.
 */
public class LoginActivity extends BaseActivity {
    private EditText editUserId;
    private EditText editPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        editUserId = findViewById(R.id.edit_user_id);
        editPassword = findViewById(R.id.edit_password);
        Button buttonLogin = findViewById(R.id.button_login);
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty trims, so a field of spaces is rejected too. Only the first blank field
                // gets an error mark.
                if (isEmpty(editUserId.getText().toString())) {
                    editUserId.setError("Please Enter User ID");
                } else if (isEmpty(editPassword.getText().toString())) {
                    editPassword.setError("Please Enter Password");
                } else {
                    // The id is trimmed, but the password is sent exactly as typed, spaces
                    // included.
                    login(editUserId.getText().toString().trim(), editPassword.getText().toString());
                }
            }
        });
    }

    void login(String userId, String password) {
        JSONObject body = new JSONObject();
        try {
            body.put("user_id", userId);
            body.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The auth value is empty because no token exists before login.
        LoginService service = ServiceGenerator.createService(LoginService.class, "");
        // The body goes out as a string, and the reply comes back as raw text that is parsed
        // below.
        service.login(body.toString()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        // A missing key makes saveProfile throw, so the toast shows and no screen
                        // opens. Values already stored before the missing key stay saved.
                        saveProfile(new JSONObject(response.body()));
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        // Clearing the task removes the login screen from the back stack, so Back
                        // from home does not return to it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } catch (JSONException e) {
                        Toast.makeText(LoginActivity.this, "Invalid reply", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any non-2xx status, for example 401, shows as "Login failed 401".
                    Toast.makeText(LoginActivity.this, "Login failed " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "Failure " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the token and the profile under the keys the other screens read.
     */
    private void saveProfile(JSONObject reply) throws JSONException {
        // Expects a reply shaped as {"token": ..., "user": {...}}; getJSONObject and getString
        // throw if a key is absent.
        JSONObject user = reply.getJSONObject("user");
        SharedPreferenceSingleTon preferences = SharedPreferenceSingleTon.getInstance();
        // TOKEN is a literal key while the next six come from string resources. Readers must use
        // the same form of each key.
        preferences.save("TOKEN", reply.getString("token"));
        preferences.save(getString(R.string.USER_ID), user.getString("user_id"));
        preferences.save(getString(R.string.USER_NAME), user.getString("user_name"));
        preferences.save(getString(R.string.SALES_PERSON_NAME), user.getString("sales_person_name"));
        preferences.save(getString(R.string.COMPANY_CODE), user.getString("company_code"));
        preferences.save(getString(R.string.LOCATION_CODE), user.getString("location_code"));
        preferences.save(getString(R.string.DEVICE_CODE), user.getString("device_code"));
        // These five keys are literals as well and must be read back with exactly this spelling.
        preferences.save("COMPANY_NAME", user.getString("company_name"));
        preferences.save("COMPAMY_ADDR", user.getString("company_address"));
        preferences.save("TEL_NO", user.getString("tel_no"));
        preferences.save("EMAIL_ID", user.getString("company_email"));
        preferences.save("TRN_NO", user.getString("trn_no"));
    }
}
