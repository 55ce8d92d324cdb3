package com.belrofen.friendsmobile.Model;

public class VarientGetSet {
    int id;
    String varient;

    public VarientGetSet(int id, String varient) {
        this.id = id;
        this.varient = varient;
    }

    public int getId() {
        return id;
    }

    public String getVarient() {
        return varient;
    }
}
