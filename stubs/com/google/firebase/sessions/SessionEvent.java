// Stand-in for Firebase Sessions' SessionEvent type.
package com.google.firebase.sessions;

public class SessionEvent {}
