package com.gallalin.annie.com.bean;

/**
 * Payload of the sign-in info call; the app reads none of its fields.
 */
public class SignData {
}
