/*
 * Lists Firebase database items in reverse order by mapping each position to its mirror index
 * before calling FirebaseListAdapter.getItem, so with 4 items position 0 returns item 3.
 */
package com.milerex.femred.Adapters;

import android.app.Activity;

import com.firebase.ui.database.FirebaseListAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

public abstract class ReverseFirebaseListAdapter<T> extends FirebaseListAdapter <T> {

    public ReverseFirebaseListAdapter(Activity activity, Class<T> modelClass, int modelLayout, DatabaseReference ref) {
        super(activity, modelClass, modelLayout, ref);
    }

    public ReverseFirebaseListAdapter(Activity activity, Class<T> modelClass, int modelLayout, Query query) {
        super(activity, modelClass, modelLayout, query);
    }

    @Override
    public T getItem(int position) {
        // getCount() - (position + 1) maps position 0 to the last index and the last position to
        // 0.
        return super.getItem(this.getCount() - (position + 1));
    }
}
