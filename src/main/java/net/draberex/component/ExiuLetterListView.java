/*
 * Shows the children of a selection model as an alphabetical list with a side letter index and an
 * optional grid of hot items. initView stores the model and runs dataTreatment, which sorts the
 * children into hot items and a flat list with one group row per letter. It then builds the header
 * grid and both adapters from those lists. Taps on grid cells and item rows go through
 * doHotOrListItemClick. That method either opens a child level through createView or changes the
 * model's selection, then redraws both adapters. Taps on the side index scroll the main list to
 * the letter's group row and briefly show the letter.
 */
package net.draberex.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

import net.draberex.R;

@SuppressLint("InflateParams")
public class ExiuLetterListView extends ExiuSelectViewBase implements
        AdapterView.OnItemClickListener {
    private final static int TYPE_LETTER = 1;
    private final static int TYPE_CONTENT = 2;
    /**
     * "#" first, then A to Z. A row of the side index maps directly to an index here, and group
     * rows are built in this order.
     */
    private static String[] LETTER = {"#", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z",};
    private ListView mListView;
    /**
     * Flat list shown by the main list: a group row for each letter with items, followed by those
     * items.
     */
    private List<IExiuSelectView.SelectItemModel> mModelList = new ArrayList<>();
    /**
     * Children marked hot, shown in the header grid; they are also listed under their letter.
     */
    private List<IExiuSelectView.SelectItemModel> mHotlist = new ArrayList<>();
    /**
     * Letters with at least one item; the side index hides the text of all others.
     */
    private List<String> mHitLetters = new ArrayList<>();
    /**
     * Indexes in mModelList where group rows sit.
     */
    private List<Integer> mLetterPositions = new ArrayList<>();
    /**
     * Hides the floating index label after a delay.
     */
    private Handler mHideHandler = new Handler();
    private MyListAdapter mListAdapter;
    private MyHotAdapter mHotAdatper;
    private TextView mtextView;
    /**
     * Last node with children that was opened; its row is drawn with a highlight.
     */
    private IExiuSelectView.SelectItemModel mClickItemModel;

    public ExiuLetterListView(Context context) {
        super(context);
    }

    @Override
    public void initView(IExiuSelectView.SelectItemModel selectItemModel) {
        // dataTreatment has to run before addHotView, which adds the header only when mHotlist has
        // items, and before the adapters read the lists.
        this.m_ItemModel = selectItemModel;
        m_ItemModel.getDisplayDialog().setContentSelectView(this, m_ItemModel);
        dataTreatment();
        View parentView = LayoutInflater.from(getContext()).inflate(
                R.layout.component_exiuletter_ex_view_letter_list, this);

        mListView = (ListView) parentView.findViewById(R.id.viewVLetterList);
        addHotView();
        mListAdapter = new MyListAdapter();

        mListView.setAdapter(mListAdapter);

        ListView mLetterList = (ListView) parentView
                .findViewById(R.id.viewVLetterScroller);
        mLetterList.setAdapter(new MyLetterAdapter());
        mLetterList.setOnItemClickListener(this);

        mtextView = (TextView) parentView.findViewById(R.id.txSelectIndex);

    }

    private void addHotView() {
        // The header is added before mListView gets its adapter, which older ListView versions
        // require.
        if (mHotlist.size() > 0) {
            View headerView = LayoutInflater.from(getContext()).inflate(
                    R.layout.component_exiuletter_ex_view_item_car_brand_hov, null);
            mListView.addHeaderView(headerView);
            CustomListView list = (CustomListView) headerView
                    .findViewById(R.id.lytHotBrands);
            list.setDividerHeight(15);
            list.setDividerWidth(15);
            mHotAdatper = new MyHotAdapter();
            list.setAdapter(mHotAdatper);
            list.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    // Positions here index mHotlist directly, since the grid holds only hot items.
                    IExiuSelectView.SelectItemModel selectNode = mHotlist.get(position);
                    doHotOrListItemClick(selectNode);
                }
            });

            list.setOnItemLongClickListener(new OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                    // Returning false leaves long presses unconsumed.
                    return false;
                }
            });
        }

    }

    /**
     * DP转PX
     *
     * @param dpValue dp值
     */
    private int dp2px(float dpValue) {
        // Adding 0.5 rounds to the nearest pixel: 40 dp at density 1.5 gives 60.5, cast to 60.
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void doHotOrListItemClick(IExiuSelectView.SelectItemModel selectNode) {
        // A node with children opens another level through createView, with the current model as
        // its parent. It is remembered for highlighting, and its own selection is not changed.
        if (selectNode.getChildList() != null) {
            selectNode.setParentModel(m_ItemModel);
            selectNode.setSelectView(this);
            createView(selectNode);
            mClickItemModel = selectNode;
        } else {
            // Multi-select toggles the tapped leaf.
            if (m_ItemModel.isMulti()) {
                if (m_ItemModel.isNodeSelected(selectNode)) {
                    m_ItemModel.removeSelectNode(selectNode);
                } else {
                    m_ItemModel.addSelectNode(selectNode);
                }
            } else {
                // Single-select replaces the selection only when the leaf isn't already selected;
                // the dialog closes either way.
                if (!m_ItemModel.isNodeSelected(selectNode)) {
                    m_ItemModel.clearSelectList();
                    m_ItemModel.addSelectNode(selectNode);
                }
                dismissDialog(true);
            }

        }
        // Both adapters redraw so check marks and the highlight follow the new state.
        notifyData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position is a side index row and so an index into LETTER. The first entry whose node
        // text equals the letter, case included, is taken as its group row.
        int postion = 0;
        boolean hit = false;
        for (int i = 0; i < mModelList.size(); i++) {

            if (LETTER[position].equals(mModelList.get(i).getNode().toString())) {
                postion = i;
                hit = true;
                break;
            }
        }
        if (hit == true) {

            mtextView.setText(LETTER[position]);
            mtextView.setVisibility(View.VISIBLE);

            // Pending hides are cancelled, so repeated taps keep the label up for 2000 ms after
            // the last one.
            mHideHandler.removeCallbacksAndMessages(null);
            mHideHandler.postDelayed(new Runnable() {
                public void run() {
                    mtextView.setVisibility(View.GONE);
                }

            }, 2000);

            // Adds the header count so the row lands on the group row; with the hot header, a
            // group row at index 2 is selected as list position 3.
            mListView.setSelection(postion + mListView.getHeaderViewsCount());
        }

    }

    private void dataTreatment() {
        // Hot items are collected from the full child list, whatever their first letter.
        for (IExiuSelectView.SelectItemModel temp : m_ItemModel.getChildList()) {
            if (temp.isHot()) {
                mHotlist.add(temp);
            }
        }

        mModelList.clear();
        mLetterPositions.clear();
        // Example: children Audi (A), BMW (B) and Benz (B) give mModelList [A row, Audi, B row,
        // BMW, Benz], mLetterPositions [0, 2] and mHitLetters [A, B].
        for (int i = 0; i < LETTER.length; i++) {
            boolean isAdd = false;
            // Every letter scans the whole child list, so items keep their original order within a
            // letter. An item whose first letter isn't in LETTER never reaches the main list.
            for (int j = 0; j < m_ItemModel.getChildList().size(); j++) {
                if (LETTER[i]
                        .equalsIgnoreCase(m_ItemModel.getChildList()
                                .get(j).getFirstLetter())) {
                    if (!isAdd) {
                        IExiuSelectView.SelectItemModel temp = new IExiuSelectView.SelectItemModel();
                        temp.setNode(LETTER[i]);
                        isAdd = true;
                        // The group row's index is recorded before it is appended, so it matches
                        // its position in mModelList.
                        mLetterPositions.add(mModelList.size());
                        mModelList.add(temp);
                        mHitLetters.add(LETTER[i]);
                    }
                    mModelList.add(m_ItemModel.getChildList().get(j));
                }
            }
        }

    }

    private class MyHotAdapter extends CustomAdapter {
        @Override
        public int getCount() {
            return mHotlist.size();
        }

        @Override
        public String getItem(int position) {
            return mHotlist.get(position).getNode().toString();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(
                        getContext(),
                        R.layout.component_exiuletter_ex_view_item_car_brand_hov_sub_multi,
                        null);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.check = (ImageView) convertView.findViewById(R.id.check);
                // The holder is stored on the view so recycled cells skip the lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String name = mHotlist.get(position).getNode().toString();
            holder.text.setText(name);
            // The check view's selected state follows the model, so a recycled cell never keeps
            // another item's state.
            if (m_ItemModel.isNodeSelected(mHotlist.get(position))) {
                holder.check.setSelected(true);
            } else {
                holder.check.setSelected(false);
            }
            return convertView;

        }

        public class ViewHolder {
            TextView text = null;
            ImageView check = null;
        }
    }

    private void notifyData() {
        // mHotAdatper exists only when a hot header was added.
        if (mHotAdatper != null) {
            mHotAdatper.notifyDataSetChanged();
        }
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }

    }

    private class MyLetterAdapter extends BaseAdapter {

        public MyLetterAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return LETTER.length;
        }

        @Override
        public Object getItem(int position) {
            return LETTER[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are rebuilt on each call without convertView. Every letter keeps a row so
            // positions stay aligned with LETTER, but letters without items show no text.
            LinearLayout layout = new LinearLayout(getContext());
            TextView textView = new TextView(getContext());
            layout.addView(textView);
            layout.setPadding(3, 3, 3, 3);

            textView.setText(LETTER[position]);

            if (mHitLetters.contains(LETTER[position])) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }

            return layout;
        }
    }

    private class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mModelList.size();
        }

        @Override
        public Object getItem(int position) {
            return mModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A row added as a letter's group row, whose node text equals that letter ignoring case,
         * is drawn as a group row.
         */
        @Override
        public int getItemViewType(int position) {

            int i;
            for (i = 0; i < LETTER.length; i++) {
                if (mLetterPositions.contains(position)
                        && mModelList.get(position).getNode().toString()
                        .equalsIgnoreCase(LETTER[i])) {
                    return TYPE_LETTER;
                }
            }
            return TYPE_CONTENT;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // Both row kinds are built fresh on each call; convertView is not reused.
            int type = getItemViewType(position);
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);

            if (type == TYPE_LETTER) {
                layout.setBackgroundColor(Color.parseColor("#CCCCCC"));
                TextView m_textView = new TextView(getContext());
                m_textView.setPadding(20, 10, 0, 10);
                m_textView.setText(mModelList.get(position).getNode().toString());
                layout.addView(m_textView);
            }

            if (type == TYPE_CONTENT) {
                // Item rows are fixed at 40 dp high; group rows keep the default height.
                layout.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, dp2px(40)));
                // An icon cell of 40 by 40 dp is added only when the item has an icon listener,
                // which then fills the ImageView.
                if (mModelList.get(position).getShowIconListener() != null) {
                    ImageView imageView = new ImageView(getContext());
                    layout.addView(imageView, dp2px(40), dp2px(40));
                    mModelList.get(position).showIcon(imageView);
                }
                TextView m_textView = new TextView(getContext());
                m_textView.setPadding(20, 10, 0, 10);
                m_textView.setText(mModelList.get(position).getNode().toString());
                layout.addView(m_textView);

                final ImageView check = new ImageView(getContext());

                check.setBackgroundResource(R.drawable.component_exiuletter_ex_check_item);
                layout.addView(check);


                // INVISIBLE keeps the check mark's space, so labels line up whether or not a row
                // is selected.
                if (m_ItemModel.isNodeSelected(mModelList.get(position))) {
                    check.setVisibility(View.VISIBLE);
                } else {
                    check.setVisibility(View.INVISIBLE);
                }

                // Compared by identity, so only the exact node object that was opened is
                // highlighted.
                if (mClickItemModel != null
                        && mClickItemModel == mModelList.get(position)) {
                    layout.setBackgroundColor(Color.parseColor("#DCDCDC"));
                } else {
                    layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The final position fixes which node this row's click acts on.
                        IExiuSelectView.SelectItemModel selectNode = mModelList.get(position);
                        doHotOrListItemClick(selectNode);
                    }
                });
            }
            return layout;
        }

    }

    @Override
    public void refreshView(IExiuSelectView.SelectItemModel selectItemModel) {

        // Only a null argument redraws the adapters; any other model leaves the view unchanged.
        if (selectItemModel == null) {
            notifyData();
        }

    }

}
