/*
 * Pairs an integer color id with its name; the only constructor sets both, and the setters can
 * replace either one.
 */
package com.belrofen.friendsmobile.Model;

public class ColorGetSet {
    int ColorId;
    String ColorName;

    public int getColorId() {
        return ColorId;
    }

    public void setColorId(int colorId) {
        ColorId = colorId;
    }

    public String getColorName() {
        return ColorName;
    }

    public void setColorName(String colorName) {
        ColorName = colorName;
    }

    public ColorGetSet(int colorId, String colorName) {
        ColorId = colorId;
        ColorName = colorName;
    }
}
