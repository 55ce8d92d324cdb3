package com.belrofen.friendsmobile.Model;

/**
 * One home slide. link is a product name or a list id; linkn ("lnikn" in the JSON) is the
 * "catid,id" pair of a "Product" slide.
 */
public class SliderGetSet {
    int id, priority;
    String image, link, type, linkn;
    boolean active;

    public SliderGetSet(int id, String image, String link, int priority, boolean active, String type, String linkn) {
        this.id = id;
        this.image = image;
        this.link = link;
        this.priority = priority;
        this.active = active;
        this.type = type;
        this.linkn = linkn;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }

    public String getLinkn() {
        return linkn;
    }
}
