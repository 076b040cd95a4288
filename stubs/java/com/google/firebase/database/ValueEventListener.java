// Stand-in for com.google.firebase:firebase-database ValueEventListener (not served).
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
