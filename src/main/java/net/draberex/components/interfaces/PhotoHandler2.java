/*
 * Contract for showing a menu that is given a PhotoChangeListener2 callback.
 */
package net.draberex.components.interfaces;

public interface PhotoHandler2 {

    public void showMenu(PhotoChangeListener2 photoChangeListener);

}
