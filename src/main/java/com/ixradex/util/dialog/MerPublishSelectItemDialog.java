/*
 * Shows a full-screen list of product categories for a merchant to pick from, either service
 * categories or physical-goods categories depending on the flag passed to show. show loads the
 * list from DBHelper and builds a RecyclerView whose adapter reads the shared list, listener and
 * isService fields, so show must set these before the list lays out. Picking a row hands the
 * category to the listener, closes the dialog and stores the pick time under the category name.
 * Each row then shows that time in relative form.
 */
package com.ixradex.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixradex.database.DBHelper;
import com.ixradex.database.table.ProductCategory;
import com.ixradex.exiucarowner.R;
import com.ixradex.util.RelativeDateHelper;
import com.ixradex.util.SPHelper;

import java.util.Date;
import java.util.List;

import net.draberex.components.sdk.view.Header;
import net.draberex.components.sdk.view.TitleHeader;

public class MerPublishSelectItemDialog {

    private Dialog dialog;
    private OnSelectedListener listener;
    /**
     * Filled in by show and null until then, which getItemCount treats as an empty list.
     */
    private List<ProductCategory> list;
    private Context context;
    /**
     * Selects both the database query and the preference store, "mer_publish_service" or
     * "mer_publish_product", that holds the last-pick times.
     */
    private boolean isService;

    public interface OnSelectedListener {
        void onSelected(ProductCategory category);
    }

    public MerPublishSelectItemDialog(Context context) {
        this.context = context;
    }

    public void show(OnSelectedListener listener, boolean isService) {
        this.listener = listener;
        this.isService = isService;
        dialog = new Dialog(context, R.style.Transparent);
        View view = View.inflate(context, com.ixradex.R.layout.dialog_mer_publish_select_item, null);
        TitleHeader header = (TitleHeader) view.findViewById(net.draberex.R.id.header);
        header.setHeaderClickListener(new Header.HeaderClickImpl() {
            @Override
            public void clickBack() {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(com.ixradex.R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is attached before list is assigned. This works because the adapter reads
        // the list field on each call instead of holding its own copy, and the assignment below
        // runs before dialog.show causes the first layout.
        recyclerView.setAdapter(new MyAdapter());
        if (isService) {
            list = DBHelper.queryProductCategoryService();
            header.setTitle("选择服务类别");
        } else {
            list = DBHelper.queryProductCategoryRealGoods();
            header.setTitle("选择商品类别");
        }
        dialog.setContentView(view);
        dialog.show();
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyAdapter.MyViewHolder(LayoutInflater.from(context).inflate(com.ixradex.R.layout.dialog_mer_select_rv_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyAdapter.MyViewHolder holder, final int position) {
            // The click runs the listener first, then closes the dialog, then records the time.
            // With no listener set, a click does nothing and the dialog stays open.
            holder.item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelected(list.get(position));
                        dialog.dismiss();
                        if (isService) {
                            // The timestamp is keyed by category name, so two categories with the
                            // same name share one timestamp. The next bind of that row shows the
                            // new time.
                            SPHelper.getInstance("mer_publish_service").putLong(list.get(position).getName(), System.currentTimeMillis());
                        } else {
                            SPHelper.getInstance("mer_publish_product").putLong(list.get(position).getName(), System.currentTimeMillis());
                        }
                    }
                }
            });
            // Cleared first because holders are reused. Without this, a row that was never picked
            // would keep the time text of the row it was last bound to.
            holder.time.setText("");
            if (isService) {
                long time = SPHelper.getInstance("mer_publish_service").getLong(list.get(position).getName(), 0);
                // 0 is the getLong default and means the category was never picked. A stored value
                // is a System.currentTimeMillis reading, so an earlier pick shows as
                // RelativeDateHelper's text for that Date.
                if (time != 0) {
                    String output = RelativeDateHelper.format(new Date(time));
                    holder.time.setText(output);
                }
            } else {
                long time = SPHelper.getInstance("mer_publish_product").getLong(list.get(position).getName(), 0);
                if (time != 0) {
                    String output = RelativeDateHelper.format(new Date(time));
                    holder.time.setText(output);
                }
            }
            holder.tv.setText(list.get(position).getName());
        }

        @Override
        public int getItemCount() {
            // Returns 0 while list is null, for example if the adapter is queried before show
            // assigns the list or if a query returns null.
            return list == null ? 0 : list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout item_root;
            /**
             * tv shows the category name; time shows the relative last-pick time or stays empty.
             */
            TextView tv, time;

            public MyViewHolder(View view) {
                super(view);
                item_root = (RelativeLayout) view.findViewById(R.id.item_root);
                tv = (TextView) view.findViewById(org.litepal.R.id.text);
                time = (TextView) view.findViewById(com.ixradex.R.id.text_time);
            }
        }
    }
}
