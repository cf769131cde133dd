// Stand-in for Firebase Messaging's RemoteMessage type.
package com.google.firebase.messaging;

public class RemoteMessage {}
