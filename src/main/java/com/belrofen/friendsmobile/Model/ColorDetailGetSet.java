/*
 * Holds product color details in one mutable object that either of two constructors fills. One
 * constructor sets only the color id and color image. The other sets size, size id, quantity,
 * images, rate, discount and description. Fields the chosen constructor skips stay null until a
 * setter fills them, so two instances can share this type without sharing any populated field.
 */
package com.belrofen.friendsmobile.Model;

public class ColorDetailGetSet {
    /**
     * ColorId and Colorimg are set only by the two-argument constructor or by their setters. Every
     * value in this class is kept as text, numbers included.
     */
    String ColorId;
    String Colorimg;

    public String getColorId() {
        return ColorId;
    }

    public void setColorId(String colorId) {
        ColorId = colorId;
    }

    public String getColorimg() {
        return Colorimg;
    }

    public void setColorimg(String colorimg) {
        Colorimg = colorimg;
    }

    public ColorDetailGetSet(String colorId, String colorimg) {
        ColorId = colorId;
        Colorimg = colorimg;
    }

    String Size;
    String Sizeid;
    String Quantity;
    String Images;
    String ProductColorRate;
    String ProductColorDiscount;
    String Description;

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public String getProductColorRate() {
        return ProductColorRate;
    }

    public void setProductColorRate(String productColorRate) {
        ProductColorRate = productColorRate;
    }

    public String getProductColorDiscount() {
        return ProductColorDiscount;
    }

    public void setProductColorDiscount(String productColorDiscount) {
        ProductColorDiscount = productColorDiscount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getSizeid() {
        return Sizeid;
    }

    public void setSizeid(String sizeid) {
        Sizeid = sizeid;
    }

    /**
     * Fills only the size-related group. ColorId and Colorimg stay null here, so a caller that
     * needs both groups must call the color setters afterwards.
     */
    public ColorDetailGetSet(String size, String sizeid, String quantity, String images, String productColorRate, String productColorDiscount, String description) {
        Size = size;
        Sizeid = sizeid;
        Quantity = quantity;
        Images = images;
        ProductColorRate = productColorRate;
        ProductColorDiscount = productColorDiscount;
        Description = description;
    }


}
