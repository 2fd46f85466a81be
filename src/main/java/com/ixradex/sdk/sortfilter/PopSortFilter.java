/*
 * Builds a dropdown PopupWindow of choices for one tab of the sort/filter bar, with an optional
 * second-level list beside the first. A subclass prepares a ListDataListener, stores it as the
 * tab's tag and calls showPop with that tab. The first list takes its rows, labels and selected
 * states from that listener. Tapping a row either applies the choice and closes the window, or,
 * when getText put another listener on the row's label, fills the right list from that listener.
 * Applying a choice calls dealSortFilterValue, copies the row text onto the tab and calls select,
 * which notifies the bar's listener.
 */
package com.ixradex.sdk.sortfilter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.sdk.util.TextViewDrawableUtil;

import java.util.List;

import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;

public abstract class PopSortFilter extends SortFilter {

    public PopSortFilter(Context context) {
        super(context);
    }

    public PopSortFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopSortFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PopSortFilter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Precondition: view.getTag() must already hold this tab's ListDataListener, since it is read
     * and cast while the window is built. The tab's arrow points up while the window is open. The
     * returned window is already showing.
     */
    protected PopupWindow showPop(final TextView view) {
        TextViewDrawableUtil.setArrowUp(view);
        final PopupWindow window=new PopupWindow(getContext()){
            @Override
            public void showAsDropDown(View anchor, int xoff, int yoff) {
                // On API 24+ limit the height to the space below the anchor
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect visibleFrame = new Rect();
                    anchor.getGlobalVisibleRect(visibleFrame);
                    // For example, heightPixels 1920, a visible bottom of 300 and yoff 2 give 1618
                    // pixels. This replaces the MATCH_PARENT height that showPop sets before
                    // showing.
                    int height =anchor.getResources().getDisplayMetrics().heightPixels-  visibleFrame.bottom-yoff;
                    setHeight(height);
                }
                super.showAsDropDown(anchor, xoff, yoff);
            }
        };
        // A background drawable is set even though it is transparent, because on older platform
        // versions PopupWindow needs one for outside touches and the back key to dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The layout has three parts: 'other', an area whose tap only dismisses; the first-level
        // listView; and rightListView for the second level.
        final View contentView = LayoutInflater.from(getContext()).inflate(R.layout.sdk_pop_sort_filter, null);
        TextView other = (TextView) contentView.findViewById(R.id.other);
        final ListView rightListView = (ListView) contentView.findViewById(R.id.rightListView);
        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // The listener is captured once, so rows in this window keep using it even if the tab's
        // tag is replaced while the window is open.
        final ListDataListener firstDataListener = (ListDataListener) view.getTag();
        listView.setAdapter(new MyBaseAdapter(firstDataListener.getDatas()) {
            @Override
            public MyViewHolder getMyViewHolder() {
                return new MyViewHolder() {
                    private View root;
                    private TextView name;

                    @Override
                    public View getView() {
                        // getView inflates one row without a parent and keeps root and name in
                        // fields, which setData then fills for the row's item.
                        root = LayoutInflater.from(PopSortFilter.this.getContext()).inflate(R.layout.sdk_pop_sortfilter_item, null);
                        name = (TextView) root.findViewById(R.id.name);
                        return root;
                    }

                    @Override
                    public void setData(final Object data, final int position, View convertView, ViewGroup parent) {
                        // getText runs before the name-tag check below because a listener may set
                        // or clear a nested ListDataListener on name inside it. That tag decides
                        // whether the row is a leaf or opens the second list.
                        name.setText(firstDataListener.getText(data, name, position));
                        if (firstDataListener.isSelected(data, position)) {
                            name.setSelected(true);
                            TextViewDrawableUtil.setRightSelect(name);
                        } else {
                            name.setSelected(false);
                            TextViewDrawableUtil.setNoneDrawable(name);
                        }
                        // Rows default to white. The row whose position equals the index stored on
                        // the tab under R.id.name (the last expanded row) gets the same #f8f8f8 as
                        // the second-level rows. Because the index lives on the tab view, it
                        // outlasts this window and is highlighted again on the next popup, while
                        // rightListView starts hidden.
                        root.setBackgroundColor(Color.parseColor("#ffffff"));
                        Object tag = view.getTag(R.id.name);
                        if (tag != null) {
                            int index = (int) tag;
                            if (position == index) {
                                root.setBackgroundColor(Color.parseColor("#f8f8f8"));
                            }
                        }
                        if (name.getTag() == null) {
                            root.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        window.dismiss();
                                    // Any leaf tap closes the window. Tapping an already-selected
                                    // row changes nothing and sends no notification; otherwise the
                                    // choice is written to the maps, the row text becomes the tab
                                    // label, and select marks this tab and notifies.
                                    if (!name.isSelected()) {
                                        firstDataListener.dealSortFilterValue(data, position);
                                        view.setText(name.getText());
                                        select(view);
                                    }
                                }
                            });
                        } else {
                            // For a row with a nested listener, a tap keeps the window open,
                            // records the row's position, redraws the first list so the highlight
                            // moves, and shows the second list. A new adapter is built on each
                            // tap, so secondDataListener.getDatas runs again every time.
                            final ListDataListener secondDataListener = (ListDataListener) name.getTag();
                            root.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    view.setTag(R.id.name, position);
                                    notifyDataSetChanged();
                                    rightListView.setVisibility(View.VISIBLE);
                                    rightListView.setAdapter(new MyBaseAdapter(secondDataListener.getDatas()) {
                                        @Override
                                        public MyViewHolder getMyViewHolder() {
                                            return new MyViewHolder() {
                                                private View root;
                                                private TextView name;

                                                @Override
                                                public View getView() {
                                                    root = LayoutInflater.from(PopSortFilter.this.getContext()).inflate(R.layout.sdk_pop_sortfilter_item, null);
                                                    // Second-level rows are always grey, matching the
                                                    // highlight on the expanded first-level row.
                                                    root.setBackgroundColor(Color.parseColor("#f8f8f8"));
                                                    name = (TextView) root.findViewById(R.id.name);
                                                    return root;
                                                }

                                                @Override
                                                public void setData(final Object data, final int position, View convertView, ViewGroup parent) {
                                                    name.setText(secondDataListener.getText(data, name, position));
                                                    if (secondDataListener.isSelected(data, position)) {
                                                        name.setSelected(true);
                                                        TextViewDrawableUtil.setRightSelect(name);
                                                    } else {
                                                        name.setSelected(false);
                                                        TextViewDrawableUtil.setNoneDrawable(name);
                                                    }

                                                    root.setOnClickListener(new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // The same leaf rule as the first list applies: the
                                                            // window always closes, but the choice is applied
                                                            // and notified only when the tapped row was not
                                                            // already selected.
                                                            window.dismiss();
                                                            if (!name.isSelected()) {
                                                                secondDataListener.dealSortFilterValue(data, position);
                                                                view.setText(name.getText());
                                                                select(view);
                                                            }
                                                        }
                                                    });
                                                }
                                            };
                                        }
                                    });

                                }
                            });
                        }
                    }
                };
            }
        });
        // The second list stays hidden until a row with nested data is tapped.
        rightListView.setVisibility(View.GONE);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Whatever closes the window (a leaf tap, the 'other' area, an outside touch or
                // the back key), the tab's arrow is turned back down.
                TextViewDrawableUtil.setArrowDown(view);
            }
        });
        window.setContentView(contentView);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches and focus let taps outside the content and the back key close the
        // window.
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        // The window is anchored to the whole bar, not the tapped tab, and placed 2 pixels below
        // it, so with MATCH_PARENT width it spans the full width under all three tabs.
        window.showAsDropDown(this, 0, 2);
        return window;
    }

    /**
     * Supplies one level of popup rows. getDatas gives the items and getText the label; getText
     * may attach a nested ListDataListener to name as its tag to make that row open a second list.
     * isSelected marks the current choice, and dealSortFilterValue writes a chosen leaf into the
     * sort or filter maps.
     */
    interface ListDataListener<T> {
        List<T> getDatas();
        CharSequence getText(T data, TextView name, int position);

        boolean isSelected(T data, int position);

        void dealSortFilterValue(T data, int position);
    }
}
