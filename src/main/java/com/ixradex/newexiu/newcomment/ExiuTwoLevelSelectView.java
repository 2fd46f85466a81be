/*
 * Shows a two-level picker: a left list of first-level categories and a right grid holding the
 * children of the chosen category, both filled from a model that a GetModel callback supplies.
 * init inflates the layout and, only when a GetModel was given, fetches the model on an AsyncTask
 * worker thread and picks the starting category there. It then builds both adapters on the UI
 * thread in onPostExecute. The fields currentInterest and gridData are shared between the list's
 * click handler and the grid adapter, so tapping a category swaps gridData's contents and
 * refreshes the grid. Grid taps record selections on each item's parent model and, in single mode,
 * report completion through the ISelectDone callback.
 */
package com.ixradex.newexiu.newcomment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.R;
import com.ixradex.util.ImageViewHelper;
import com.ixradex.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.IExiuSelectView;
import net.draberex.components.IExiuSelectView.SelectItemModel;
import net.draberex.components.exiulistview.MyBaseAdapter;
import net.draberex.components.exiulistview.MyViewHolder;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ExiuTwoLevelSelectView extends FrameLayout {

    /**
     * Name of the category to start on, compared with each child's getNode().toString(); an empty
     * value means start on the first child. It is read when init's background task runs.
     */
    private String selectedDef;

    /**
     * Supplies the root model; getModel is called from the AsyncTask's doInBackground, off the UI
     * thread, and the root's child list becomes the left-hand categories.
     */
    public interface GetModel {
        IExiuSelectView.SelectItemModel getModel();
    }

    public ExiuTwoLevelSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ExiuTwoLevelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Set only by the constructors that take a GetModel; when it is null, init stops after
     * inflating and neither list is filled.
     */
    private GetModel mGetModel;

    /**
     * Passes an empty name, so the first category is shown at start.
     */
    public ExiuTwoLevelSelectView(Context context, GetModel getModel) {
        this(context, getModel, "");
    }

    public ExiuTwoLevelSelectView(Context context, GetModel getModel, String selected) {
        super(context);

        this.selectedDef = selected;

        mGetModel = getModel;
        init();
    }

    private GridView mGridView;
    private ListView mListview;

    /**
     * Category highlighted in the left list, whose children fill the grid; it is chosen in the
     * background task and replaced on each category tap, and rows are matched to it by node text
     * rather than by identity.
     */
    private IExiuSelectView.SelectItemModel currentInterest;
    private IExiuSelectView.SelectItemModel model;

    /**
     * The grid adapter is given this instance once; later category changes clear and refill the
     * same list, so notifyDataSetChanged on the existing adapter is enough.
     */
    private List<IExiuSelectView.SelectItemModel> gridData = new ArrayList<>();

    private void init() {
        inflate(getContext(), R.layout.component_exiu2levelselectview_layout, this);
        mGridView = (GridView) findViewById(R.id.categoryGridView);
        mListview = (ListView) findViewById(R.id.categoryListView);

        if (mGetModel == null) {
            return;
        }

        new AsyncTask<Void, Void, SelectItemModel>() {

            @Override
            protected SelectItemModel doInBackground(Void... params) {
                // The root's child list must be non-empty, because get(0) is the fallback category
                // in both branches below.
                model = mGetModel.getModel();
                // Default to the first category unless one was preselected by name
                if (TextUtils.isEmpty(selectedDef)) {
                    currentInterest = model.getChildList().get(0);
                } else {
                    // Observable.from emits synchronously here, so currentInterest is assigned
                    // before the null check; if several children share the name, the last match
                    // wins. Example: children A, B, C with selectedDef "B" start on B, and "Z"
                    // falls back to A.
                    Observable.from(model.getChildList()).filter(new Func1<SelectItemModel, Boolean>() {

                        @Override
                        public Boolean call(SelectItemModel item) {
                            return item.getNode().toString().equals(selectedDef);
                        }
                    }).subscribe(new Action1<SelectItemModel>() {

                        @Override
                        public void call(SelectItemModel item) {
                            currentInterest = item;
                        }
                    });
                    if (currentInterest == null) {
                        currentInterest = model.getChildList().get(0);
                    }
                }
                // The returned root reaches onPostExecute on the UI thread as result.
                return model;
            }

            @Override
            protected void onPostExecute(final SelectItemModel result) {
                // The children are copied into a new list, so the left adapter does not hold the
                // model's own list.
                ArrayList<SelectItemModel> list = new ArrayList<>();
                list.addAll(result.getChildList());
                mListview.setAdapter(new MyBaseAdapter<SelectItemModel>(list) {
                    @Override
                    public MyViewHolder<SelectItemModel> getMyViewHolder() {
                        return new MyViewHolder<SelectItemModel>() {

                            private TextView m_textView;

                            @Override
                            public View getView() {
                                View inflate = UIHelper.inflate(R.layout.component_exiu2levelselectview_listview_item);
                                m_textView = (TextView) inflate.findViewById(R.id.txCategoryName);
                                return inflate;
                            }

                            @Override
                            public void setData(final SelectItemModel data, int oPosition, View convertView, ViewGroup parent) {
                                m_textView.setText(data.getNode().toString());
                                // The row whose node text equals the current category's is drawn
                                // white and every other row light grey (236, 236, 236).
                                if (currentInterest.getNode().toString().equals(data.getNode().toString())) {
                                    convertView.setBackgroundColor(Color.WHITE);
                                } else {
                                    convertView.setBackgroundColor(Color.rgb(236, 236, 236));
                                }
                                // Tapping a category makes it current and re-renders the list so
                                // the highlight moves. It then replaces gridData with that
                                // category's children and refreshes the grid's existing adapter.
                                m_textView.setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        currentInterest = data;
                                        notifyDataSetChanged();
                                        gridData.clear();
                                        gridData.addAll(data.getChildList());
                                        BaseAdapter gAdapter = (BaseAdapter) mGridView.getAdapter();
                                        gAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        };
                    }
                });

                // The grid starts with the children of the category chosen in doInBackground.
                gridData.addAll(currentInterest.getChildList());
                mGridView.setAdapter(new MyBaseAdapter<SelectItemModel>(gridData) {
                    @Override
                    public MyViewHolder<SelectItemModel> getMyViewHolder() {
                        return new MyViewHolder<SelectItemModel>() {

                            private TextView textView;
                            private ImageView img;

                            @Override
                            public View getView() {
                                View inflate = UIHelper.inflate(R.layout.component_exiu2levelselectview_gridview_item);
                                textView = (TextView) inflate.findViewById(R.id.tv_productname);
                                img = (ImageView) inflate.findViewById(R.id.iv_productPic);
                                return inflate;
                            }

                            @Override
                            public void setData(SelectItemModel data, int oPosition, View convertView, ViewGroup parent) {
                                // Loads the child's icon URL into the cell image and shows its
                                // node text in black.
                                ImageViewHelper.displayImage(img, data.getIconUrl(), null);
                                textView.setText(data.getNode().toString());
                                textView.setTextColor(Color.BLACK);
                            }
                        };
                    }
                });

                // Selections are stored on the tapped item's parent model, not in this view.
                mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        GridView gv = (GridView) parent;
                        SelectItemModel lv2Model = (SelectItemModel) gv.getItemAtPosition(position);
                        // In multi mode a tap toggles the item in its parent's selection. In
                        // single mode the parent's selection is cleared, the item is added and
                        // mDone.selectDone(true) is called, so setSelectCallback has to be called
                        // before the user can tap.
                        if (result.isMulti()) {
                            if (lv2Model.getParentModel().isNodeSelected(lv2Model)) {
                                lv2Model.getParentModel().removeSelectNode(lv2Model);
                            } else {
                                lv2Model.getParentModel().addSelectNode(lv2Model);
                            }
                        } else {
                            lv2Model.getParentModel().clearSelectList();
                            lv2Model.getParentModel().addSelectNode(lv2Model);
                            mDone.selectDone(true);
                        }

                        // Refreshes the grid after the selection change.
                        BaseAdapter l_adp = (BaseAdapter) mGridView.getAdapter();
                        l_adp.notifyDataSetChanged();

                    }
                });
            }

        }.execute();

    }

    /**
     * Sets the name that init's background task compares against to choose the starting category.
     */
    public void setDefaultSelected(String selected) {
        this.selectedDef = selected;
    }

    /**
     * Collapses the left column by giving its container zero width and full height; the new
     * RelativeLayout params replace the existing ones, so any layout rules set on the container
     * are dropped.
     */
    public void hideLeftListView() {
        FrameLayout findViewById = (FrameLayout) findViewById(R.id.lytCategoryListView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        findViewById.setLayoutParams(lp);
    }

    private IExiuSelectView.ISelectDone mDone;

    /**
     * Stores the callback invoked when a single-mode grid tap completes the selection.
     */
    public void setSelectCallback(IExiuSelectView.ISelectDone done) {
        mDone = done;
    }
}
