package com.belnonia.vandelivery.login.models;

/**
 * A role tile: its display name and the drawable shown beside it.
 */
public class Category {
    private String name;
    private int imageId;

    public Category(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }
}
