/*
 * Lets the user pick a river from a spinner and type a message, then sends it through
 * VolleyTasks.sendPushMessage with the river's id. The spinner position is turned into a river id
 * by GlobalConfig, so the spinner's order has to match the one that conversion expects.
 */
package com.milerex.femred;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.milerex.femred.Helpers.GlobalConfig;
import com.milerex.femred.Helpers.VolleyTasks;

/**
 * Sends a push notice to the users who follow the chosen river.
 */
public class SendNotificationActivity extends AppCompatActivity implements View.OnClickListener {

    // Helpers
    private GlobalConfig globalConfig;

    // UI components
    private Spinner spRivers;
    /**
     * Handed to sendPushMessage as the view itself, not its text.
     */
    private EditText etMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_notification);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Needed only for the position-to-id conversion in onClick.
        globalConfig = new GlobalConfig(SendNotificationActivity.this);

        // The river list comes from the layout, in SettingsActivity's order.
        spRivers = (Spinner) findViewById(R.id.spRivers);
        etMessage = (EditText) findViewById(R.id.etMessage);

        Button btnSend = (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSend) {
            // A position is not an id; GlobalConfig maps it, for example the first entry's
            // position 0 to whichever id its table holds there.
            int rijekaID = globalConfig.convertRiverPositionToRiverID(spRivers.getSelectedItemPosition());
            // The message is read from the field by sendPushMessage, not here.
            VolleyTasks.sendPushMessage(SendNotificationActivity.this, etMessage, rijekaID);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts like Back.
        onBackPressed();
        return true;
    }
}
