/*
 * Callback told the index of the newly selected page so more data can load.
 */
package net.draberex.components.mapview;

public interface PageLoadListener {
   public abstract void  loadMore(int currentPosition);
}
