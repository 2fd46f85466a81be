package net.draberex.components.mapview;

import android.view.View;

/**
 * Supplies the view to display for the given page position.
 */
public  interface BaiDuPagerViewListener {

     View getBaiDuItempageView(int position);

}
