/*
 * A plain data holder for one filter or sort entry: a title mirrored into node by the title-taking
 * constructors, an optional click listener and panel view, nested child and selected entries, and
 * a string value.
 */
package net.draberex.components.filter;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.IExiuSelectView;

public class SortItemModel {
    @Deprecated
    public String title;
    @Deprecated
    public String expandOne;
    /**
     * Set to the title by every title-taking constructor and by setTitleView; stays null for the
     * no-argument and listener-with-type constructors.
     */
    public Object node = null;
    public int type;

    public View.OnClickListener onClickListener;
    //副筛选条件显示view  二级面板展示view
    public View view;
    /**
     * Both lists start empty rather than null.
     */
    public List<SortItemModel> childList = new ArrayList<>();
    public List<SortItemModel> selectList = new ArrayList<>();
    public IExiuSelectView.SelectItemModel selectItemModel;

    /**
     * Defaults to an empty string unless given to the title-and-value constructor.
     */
    public String value = "";
    public TextView titleView;

    public SortItemModel() {
    }

    public SortItemModel(String title) {
        this.title = title;
        node = title;
    }

    /**
     * Updates title, node and view together so node keeps matching the title.
     */
    public void setTitleView(String title, View view) {
        this.title = title;
        node = title;
        this.view = view;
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

    public SortItemModel(View.OnClickListener onClickListener, int type) {
        this.onClickListener = onClickListener;
        this.type = type;
    }

}
