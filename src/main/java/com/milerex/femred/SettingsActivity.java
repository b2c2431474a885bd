/*
 * Lets the user choose a city, a river and push notifications, and stores these choices as
 * GlobalConfig int preferences. onCreate sets up the toolbar, the helper, the spinners and the
 * empty lists, then InitUI fills the spinners and restores the saved selections. The save handler
 * turns spinner positions into ids through GlobalConfig, writes the preferences, sends the
 * registration token through VolleyTasks and moves to MainActivity. On first run it clears the
 * first_run flag instead of showing the saved message.
 */
package com.milerex.femred;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.milerex.femred.Helpers.GlobalConfig;
import com.milerex.femred.Helpers.VolleyTasks;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    // Helpers
    private GlobalConfig globalConfig;

    // UI components
    private Spinner spRivers;
    private Spinner spCities;

    // Arrays
    private ArrayList<String> gradovi;
    private ArrayList<String> rijeke;

    // RadioButtons
    private RadioButton rbPushnotifOff;
    private RadioButton rbPushNotifOn;

    /**
     * Needs globalConfig, both spinners and both empty lists to exist first, which onCreate
     * ensures; the index order here decides which id each spinner position converts to on save.
     */
    private void InitUI() {
        // Create array adapters & set text according to values
        gradovi.add(0, getString(R.string.city_laktasi));
        gradovi.add(1, getString(R.string.city_srbac));
        gradovi.add(2, getString(R.string.city_derventa));
        gradovi.add(3, getString(R.string.city_novi_grad));

        rijeke.add(0, getString(R.string.river_vrbas_bl));
        rijeke.add(1, getString(R.string.river_vrbas_ds));
        rijeke.add(2, getString(R.string.river_sava_gradiska));
        rijeke.add(3, getString(R.string.river_sava_srbac));
        rijeke.add(4, getString(R.string.river_una_novi_grad));
        rijeke.add(5, getString(R.string.river_sana_prijedor));

        ArrayAdapter<String> dataAdapter;

        // One adapter variable is reused: the first adapter feeds the city spinner, and the
        // variable is then reassigned for the river spinner.
        dataAdapter = new ArrayAdapter<>(SettingsActivity.this, android.R.layout.simple_spinner_item, gradovi);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCities.setAdapter(dataAdapter);

        dataAdapter = new ArrayAdapter<>(SettingsActivity.this, android.R.layout.simple_spinner_item, rijeke);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRivers.setAdapter(dataAdapter);

        // Set selections based on values
        spCities.setSelection(globalConfig.getSpCitiesPosition(), false);
        spRivers.setSelection(globalConfig.getSpRiversPosition(), false);

        // Set checks based on values
        rbPushnotifOff = (RadioButton) findViewById(R.id.rbPushOff);
        rbPushNotifOn = (RadioButton) findViewById(R.id.rbPushOn);

        // Push off when the preference is 0
        if (globalConfig.getIntPref("pref_push") == 0) {
            rbPushnotifOff.setChecked(true);
            rbPushNotifOn.setChecked(false);
        }
        else {
            rbPushnotifOff.setChecked(false);
            rbPushNotifOn.setChecked(true);
        }

        // The activity is the listener, and onClick acts only when the view id is btnSave.
        Button btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        try {
            // showing the back button in action bar
            if (getActionBar() != null)
                getActionBar().setDisplayHomeAsUpEnabled(true);

            // The toolbar's navigation arrow goes back in the same way as the system back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Created after setContentView and before InitUI, which reads the saved positions and
        // preferences through it.
        globalConfig = new GlobalConfig(SettingsActivity.this);
        spCities = (Spinner) findViewById(R.id.spCities);
        spRivers = (Spinner) findViewById(R.id.spRivers);

        // Fresh, empty lists let InitUI's indexed add calls fill slots 0 onward in order.
        gradovi = new ArrayList<>();
        rijeke = new ArrayList<>();

        InitUI();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSave) {

            int cityPosition = spCities.getSelectedItemPosition();
            int riverPosition = spRivers.getSelectedItemPosition();
            // The value is 1 only when On is checked and Off is not; any other state, including
            // both unchecked, stores 0.
            int push = rbPushNotifOn.isChecked() && !rbPushnotifOff.isChecked() ? 1 : 0;

            // One city position yields both a location id and a city id through separate
            // conversions.
            globalConfig.setIntPref("lokacijaID", globalConfig.convertCityPositionToLocationID(cityPosition));
            globalConfig.setIntPref("gradID", globalConfig.convertCityPositionToCityID(cityPosition));

            // Stored before any send: the sends read it later, on Volley's threads.
            globalConfig.setIntPref("pref_push", push);

            // Ako se rijeka promijenila, posalji token za obavijesti
            int previousRiverID = globalConfig.getIntPref("rijekaID");
            // previousRiverID was read before this write, so the comparison below sees the old and
            // new river ids.
            globalConfig.setIntPref("rijekaID", globalConfig.convertRiverPositionToRiverID(riverPosition));

            // When the river id changes, a token is sent here as well as by the send that follows.
            if (previousRiverID != globalConfig.getIntPref("rijekaID")) {
                VolleyTasks.sendRegistrationToken(SettingsActivity.this, FirebaseInstanceId.getInstance().getToken());
            }

            // Send token then
            VolleyTasks.sendRegistrationToken(SettingsActivity.this, FirebaseInstanceId.getInstance().getToken());

            // A true first_run is switched off without a toast, while later saves show
            // settings_saved_success.
            if (globalConfig.getBooleanPref("first_run"))
                globalConfig.setBooleanPref("first_run", false);
            else
                globalConfig.notifyMSG(getString(R.string.settings_saved_success));

            // finish() removes settings from the back stack, so back from MainActivity does not
            // return here.
            startActivity(new Intent(SettingsActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow is handled as back, and returning true reports that the navigation was
        // consumed.
        onBackPressed();
        return true;
    }
}
