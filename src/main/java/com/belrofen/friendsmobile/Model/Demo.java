/*
 * Groups a name, an ID and an array of main category records.
 */
package com.belrofen.friendsmobile.Model;

public class Demo {
    String Name;
    String ID;
    MainCategoryGetSet[] mainCategoryGetSet;
}
