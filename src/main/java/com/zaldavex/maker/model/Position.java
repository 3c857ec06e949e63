/*
 * Four public float edges of a layer's box, Serializable so it can travel inside ImageTemplate.
 * Nothing keeps left at or below right, or top at or below bottom.
 */
package com.zaldavex.maker.model;

import java.io.Serializable;

/**
 * Where a layer sits on the template, in the template's own pixels.
 */
public class Position implements Serializable {
    public float left, top, right, bottom;

    public Position(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
