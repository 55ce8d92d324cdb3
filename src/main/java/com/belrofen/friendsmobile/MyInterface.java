/*
 * Declares two no-argument callbacks, lockDrawer and unlockDrawer, for implementers to define.
 */
package com.belrofen.friendsmobile;

public interface MyInterface {
     public void lockDrawer();
     public void unlockDrawer();

}
