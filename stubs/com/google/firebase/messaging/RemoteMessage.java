// Stand-in for Firebase Cloud Messaging, whose push server cannot be reached here: only the members this app calls.
package com.google.firebase.messaging;

public class RemoteMessage {
}
