package com.belnonia.vandelivery.sales.models;

import java.io.Serializable;

/**
 * An add-on listed with a menu product.
 */
public class Addon implements Serializable {
}
