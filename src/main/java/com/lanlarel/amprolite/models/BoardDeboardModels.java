/*
 * Pairs a string id with a display name, both set in the constructor and read through getters.
 */
package com.lanlarel.amprolite.models;

public class BoardDeboardModels {
    String id;
    String name;

    public BoardDeboardModels(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
