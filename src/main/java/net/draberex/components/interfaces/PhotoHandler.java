/*
 * Contract for showing a menu that is given a PhotoChangeListener callback.
 */
package net.draberex.components.interfaces;

public interface PhotoHandler {

    public void showMenu(PhotoChangeListener photoChangeListener);

}
