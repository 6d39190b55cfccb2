/*
 * Groups three integer ids, one for a drawable and two for descriptions, fixed at construction and
 * read through getters. Nothing here checks that they refer to existing resources.
 */
package com.mobile.indiapp.bean;

public class ResultResource {
    private int drawableId;
    private int desId;
    private int subDesId;

    public int getDrawableId() {
        return drawableId;
    }

    public int getDesId() {
        return desId;
    }

    public int getSubDesId() {
        return subDesId;
    }

    public ResultResource(int drawableId, int desId, int subDesId) {
        this.drawableId = drawableId;
        this.desId = desId;
        this.subDesId = subDesId;
    }
}
