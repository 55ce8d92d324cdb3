package com.belrofen.friendsmobile.Model;

/**
 * A product card (category, id, name, image, price and discount amount), or the detail of one
 * product colour built by the seven-String constructor.
 */
public class ProductGetSet {
    int categoryid, productid, price, discount;
    String productname, Image;
    String Quantity, PColor, PColorId, Description, Sizeid, Sizename;

    public ProductGetSet(int categoryid, int productid, String productname, String image, int price, int discount) {
        this.categoryid = categoryid;
        this.productid = productid;
        this.productname = productname;
        Image = image;
        this.price = price;
        this.discount = discount;
    }

    public ProductGetSet(String image, String quantity, String PColor, String PColorId, String description, String sizeid, String sizename) {
        Image = image;
        Quantity = quantity;
        this.PColor = PColor;
        this.PColorId = PColorId;
        Description = description;
        Sizeid = sizeid;
        Sizename = sizename;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public int getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public String getImage() {
        return Image;
    }

    public int getPrice() {
        return price;
    }

    public int getDiscount() {
        return discount;
    }
}
