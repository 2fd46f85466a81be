/*
 * Shows a pull-to-refresh list of announcements and opens the linked page of a tapped announcement
 * in a dialog. initView must be called once to inflate the layout and wire the list: the list asks
 * getData for each page, which queries announcements by app type, and renders each loaded item
 * through getSystemMessageItem. A tap looks up the item, and only when it has a non-empty link
 * does it build a dialog with a header and web view. The dialog field holds the most recently
 * opened dialog.
 */
package com.ixradex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.component.ExiuWebView;
import com.ixradex.model.announcement.AnnouncementViewModel;
import com.ixradex.model.announcement.QueryAnnouncementRequest;
import com.ixradex.model.enums.EnumAnnouncementType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.sdk.BaseHeaderDialog;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.sdk.view.TitleHeader;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class ExiuSystemMessageView extends LinearLayout {
    private BaseHeaderDialog dialog;
    private QueryAnnouncementRequest queryAnnouncementRequest;

    public ExiuSystemMessageView(Context context) {
        super(context);
    }

    public ExiuSystemMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView() {
        // Inflating with this as the root attaches the layout to this view, so the returned view
        // is this view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_personmessage_listview, this);
        final ExiuPullToRefresh exiuPullToRefresh = (ExiuPullToRefresh) view.findViewById(R.id.personmessage);
        exiuPullToRefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {

            @Override
            public void getData(Page page, ExiuCallBack callBack) {
                // A fresh request is built for every page load. The type is AcrStore when
                // Const.isAcr() holds, otherwise Store when Const.isMer() holds; if neither holds,
                // the type is left unset.
                queryAnnouncementRequest = new QueryAnnouncementRequest();
                if (Const.isAcr()) {
                    queryAnnouncementRequest.setType(EnumAnnouncementType.AcrStore);
                } else if (Const.isMer()) {
                    queryAnnouncementRequest.setType(EnumAnnouncementType.Store);
                }
                // The callback from the list is passed through unchanged, so the list receives the
                // results for the requested page.
                ExiuNetWorkFactory.getInstance().queryAnnouncement(page, queryAnnouncementRequest, callBack);

            }

            @Override
            public View getItemView(final int idx, View convertView, ViewGroup parent, Object obj) {
                return getSystemMessageItem(convertView, obj);


            }
        });

        exiuPullToRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list position is shifted down by one before indexing the loaded items, so
                // position 1 selects item 0.
                AnnouncementViewModel viewModel = (AnnouncementViewModel) exiuPullToRefresh.getItems()
                        .get(position - 1);
                // Items with a null or empty link do nothing on tap.
                if (viewModel.getLink() != null && !viewModel.getLink().equals("")) {
                    dialog(viewModel.getLink(),viewModel.getTitle());
                }
            }
        });


    }

    private View getSystemMessageItem(View convertView, Object obj) {
        AnnouncementViewModel announcementViewModel = (AnnouncementViewModel) obj;
        // Rows are recycled: a new row stores its two text views in a holder set as the row's tag,
        // and a reused row reads them back from that tag.
        ViewHodler viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHodler();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_system_message_lv_item, null);
            viewHolder.titleTextView = (TextView) convertView.findViewById(org.litepal.R.id.title);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.txTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHodler) convertView.getTag();
        }
        viewHolder.titleTextView.setText(announcementViewModel.getTitle());
        // The creation timestamp must be non-null for timestampToDate.
        viewHolder.timeTextView.setText(timestampToDate(announcementViewModel.getCreateDate()));

        return convertView;
    }

    private void dialog(String url,String title) {
        // Each call builds a new dialog and overwrites the field. The page header shows the
        // announcement title, and the web view loads its link.
        dialog = new BaseHeaderDialog(getContext(), com.ixradex.exiucarowner.R.style.Transparent);
         LayoutInflater inflater2 = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater2.inflate(R.layout.view_sysytem_msg_detail, null);
        TitleHeader mTop = (TitleHeader)view.findViewById(R.id.msgheader);
              mTop.setTitle(title);

               ExiuWebView webView = (ExiuWebView) view.findViewById(com.ixradex.exiucarowner.R.id.webview);
              webView.load(url);

        dialog.setContentView(view);
        dialog.show();
    }


    @SuppressLint("SimpleDateFormat")
    private String timestampToDate(Timestamp tt) {
        // The format has no time zone set, so it uses the device's default zone. For example, a
        // timestamp at 09:05:00 on the first day of a month prints as "yyyy-MM-dd 09:05:00" with
        // that day's date.
        Date d = new Date(tt.getTime());
        SimpleDateFormat filedf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return filedf.format(d);
    }

    /**
     * Holds a row's title and time text views so recycled rows skip findViewById.
     */
    static class ViewHodler {
        public TextView titleTextView;
        public TextView timeTextView;
    }
}
