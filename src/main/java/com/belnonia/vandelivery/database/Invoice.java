package com.belnonia.vandelivery.database;

/**
 * A draft invoice kept in SharedData's drafts list.
 */
public class Invoice {
}
