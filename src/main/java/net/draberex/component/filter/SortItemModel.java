/*
 * A mutable holder for one entry in a sort or filter list. It keeps a display title, a separate
 * value, a click listener, child and selected sub-entries, and the views bound to the entry. Each
 * constructor that takes a title, and setTitleView, store that same string in both title and node,
 * so node reads as the title unless it is assigned directly.
 */
package net.draberex.component.filter;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.draberex.component.IExiuSelectView;

public class SortItemModel {


    public int type;
    /**
     * Stays null with the no-argument and listener-only constructors.
     */
    public Object node = null;
    @Deprecated
    public String title;
    public List<SortItemModel> childList = new ArrayList<SortItemModel>();
    public List<SortItemModel> selectList = new ArrayList<SortItemModel>();
    /**
     * Defaults to an empty string rather than null, so callers can read it without a null check.
     */
    public String value = "";
    public View.OnClickListener onClickListener;
    @Deprecated
    public String expandOne;
    public TextView titleView;
    public View view;

    public IExiuSelectView.SelectItemModel selectItemModel;


    public SortItemModel() {
    }

    public SortItemModel(String title) {
        this.title = title;
        node = title;
    }

    public SortItemModel(View.OnClickListener onClickListener, int type) {
        this.onClickListener = onClickListener;
        this.type = type;
    }

    public SortItemModel(String title, View.OnClickListener onClickListener) {
        this.title = title;
        node = title;
        this.onClickListener = onClickListener;
    }

    public SortItemModel(String title, String value) {
        this.title = title;
        node = title;
        this.value = value;
    }

    public void setTitleView(String title, View view){
        this.title = title;
        node = title;
        this.view = view;
    }

}
