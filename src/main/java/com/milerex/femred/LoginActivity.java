/*
 * Shows the login form and, only while the "is_register_active" preference is true, the extra name
 * and e-mail fields and the register button. Both buttons read the username and password fields
 * and pass them to VolleyTasks, auth for login and register with name and e-mail too; what happens
 * after the request is left to VolleyTasks. Up goes through GlobalConfig's drawer handling to the
 * home page instead of popping the back stack.
 */
package com.milerex.femred;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.milerex.femred.Helpers.GlobalConfig;
import com.milerex.femred.Helpers.VolleyTasks;

/**
 * Login, and registration while is_register_active is true. The screen that opened it was
 * finished, so Up goes back to MainActivity.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    // Helpers
    private GlobalConfig globalConfig;

    // UI components
    private EditText etName;
    /**
     * Used by both login and registration.
     */
    private EditText etUsername;
    /**
     * Only shown and read when registration is active.
     */
    private EditText etEmail;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Built here because onCreate needs it for the preference check and Up needs it later.
        globalConfig = new GlobalConfig(LoginActivity.this);

        etName = (EditText) findViewById(R.id.etName);
        etUsername = (EditText) findViewById(R.id.etUsername);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);

        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        Button btnRegister = (Button) findViewById(R.id.btnRegister);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);

        // When the preference is false, the name, e-mail and register views are gone, so only
        // login can be triggered.
        if (!globalConfig.getBooleanPref("is_register_active")) {
            etName.setVisibility(View.GONE);
            etEmail.setVisibility(View.GONE);
            btnRegister.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Read before checking which button was pressed, since both requests need them.
        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();

        if (v.getId() == R.id.btnLogin)
            VolleyTasks.auth(LoginActivity.this, username, password);
        else if (v.getId() == R.id.btnRegister)
            VolleyTasks.register(LoginActivity.this, etName.getText().toString(), username, etEmail.getText().toString(), password);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // No ViewPager lives in this screen, so null is passed; the class comment notes Up returns
        // to MainActivity this way.
        globalConfig.handleNavigationDrawerItemClick(R.id.nav_home, null);
        return true;
    }
}
