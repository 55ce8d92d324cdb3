package com.belrofen.friendsmobile.Model;

/**
 * One cart line, from the local SQLite cart or the server cart. The constructor follows the column
 * order of SQLiteHelper.getCartData; qty, rate, discount and stock are kept as text.
 */
public class CartListGetSet {
    int productid;
    String productname, size, sizeid, color, colorid, qty, rate, discount, image, stock;

    public CartListGetSet(int productid, String productname, String size, String sizeid, String color, String colorid, String qty, String rate, String discount, String image, String stock) {
        this.productid = productid;
        this.productname = productname;
        this.size = size;
        this.sizeid = sizeid;
        this.color = color;
        this.colorid = colorid;
        this.qty = qty;
        this.rate = rate;
        this.discount = discount;
        this.image = image;
        this.stock = stock;
    }

    public int getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getSize() {
        return size;
    }

    public String getSizeid() {
        return sizeid;
    }

    public String getColor() {
        return color;
    }

    public String getColorid() {
        return colorid;
    }

    public String getQty() {
        return qty;
    }

    public String getRate() {
        return rate;
    }

    public String getDiscount() {
        return discount;
    }

    public String getImage() {
        return image;
    }

    public String getStock() {
        return stock;
    }
}
