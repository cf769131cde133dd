// Stand-in for Firebase encoders' EncodingException.
package com.google.firebase.encoders;

public class EncodingException extends RuntimeException {}
