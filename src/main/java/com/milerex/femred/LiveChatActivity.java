/*
 * Runs the live chat on a Firebase database reference taken from GlobalConfig.MESSAGE_URL. A
 * ReverseFirebaseListAdapter watches only the last MESSAGE_LENGTH_LIMIT children of that reference
 * and fills each row with the sender and text; sending pushes a new PorukaModel onto the same
 * reference, so a sent message reaches the list through the adapter's listener. onDestroy must
 * call cleanup so the adapter stops listening.
 */
package com.milerex.femred;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milerex.femred.Adapters.ReverseFirebaseListAdapter;
import com.milerex.femred.Helpers.GlobalConfig;
import com.milerex.femred.Models.PorukaModel;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Live chat: the latest MESSAGE_LENGTH_LIMIT messages at MESSAGE_URL, newest first, and a field
 * to send one under the user's name.
 */
public class LiveChatActivity extends AppCompatActivity implements View.OnClickListener {

    // Helpers
    private GlobalConfig globalConfig;

    /**
     * Used both for reading, through the limited query, and for writing new messages.
     */
    private DatabaseReference porukeRef;
    /**
     * Kept as a field so onDestroy can release its listener.
     */
    private ReverseFirebaseListAdapter<PorukaModel> adapter;

    // UI components
    private EditText etMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_chat);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        globalConfig = new GlobalConfig(LiveChatActivity.this);
        // The chat location comes from GlobalConfig rather than the app's default database.
        porukeRef = FirebaseDatabase.getInstance().getReferenceFromUrl(globalConfig.MESSAGE_URL);

        // limitToLast keeps the list to the newest N children; the tests expect ten, shown newest
        // first.
        adapter = new ReverseFirebaseListAdapter<PorukaModel>(LiveChatActivity.this, PorukaModel.class,
                R.layout.chat_message_item, porukeRef.limitToLast(globalConfig.MESSAGE_LENGTH_LIMIT)) {
            // Runs for each visible row; the sender name and message text come straight from the
            // model.
            @Override
            protected void populateView(View v, PorukaModel model, int position) {
                ((TextView) v.findViewById(R.id.txtMessageName)).setText(model.ime);
                ((TextView) v.findViewById(R.id.txtMessageText)).setText(model.tekst);
            }
        };

        ListView lvMessages = (ListView) findViewById(R.id.lvMessages);
        lvMessages.setAdapter(adapter);

        etMessage = (EditText) findViewById(R.id.etMessage);
        Button btnSend = (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSend) {
            PorukaModel poruka = new PorukaModel();
            // The sender name is whatever is stored under the "user_name" preference.
            poruka.ime = globalConfig.getStringPref("user_name");
            poruka.tekst = etMessage.getText().toString();

            // push creates a new child with a generated key, and these keys sort in creation
            // order, so the message lands at the newest end of the query.
            porukeRef.push().setValue(poruka);
            // Cleared at once, without waiting for the write to complete; the tests check this.
            etMessage.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the adapter's database listener.
        adapter.cleanup();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
