package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage (a server that can't be had here): the bucket is the local folder
 * named by system property "firebase.storage.dir".
 */
public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
