package com.belrofen.friendsmobile.Model;

public class StateTable {
    String Statename;
    String Statecode;

    public StateTable(String statename, String statecode) {
        Statename = statename;
        Statecode = statecode;
    }

    public String getStatename() {
        return Statename;
    }

    public String getStatecode() {
        return Statecode;
    }
}
