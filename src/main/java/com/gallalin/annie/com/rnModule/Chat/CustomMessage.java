package com.gallalin.annie.com.rnModule.Chat;

/**
 * Common part of the custom message payloads: version selects the concrete type (1 shop, 2 location).
 */
public class CustomMessage {
    int version;
}
