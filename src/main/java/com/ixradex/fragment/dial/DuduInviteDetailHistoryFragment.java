/*
 * Lists the users invited by the current user, page by page, and lets the user share an invitation
 * link to WeChat. The pull-to-refresh list fetches pages through duduPhoneInviteDetails. Each page
 * result switches between the list and an empty layout and shows the page's extension text. It
 * also compares the page count with the count saved in SPHelper to decide how many top rows get a
 * marker icon. showNumber is the state shared between the page listener and the row holders.
 */
package com.ixradex.fragment.dial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.ShareManager;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.Share.GetShareRequest;
import com.ixradex.model.Share.ShareViewModel;
import com.ixradex.model.duduPhone.InviteDetailsResponseViewModel;
import com.ixradex.model.enums.EnumShareType;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.SPHelper;
import com.ixradex.util.UIHelper;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.ExiuPullToRefreshListenerImpl;
import net.draberex.components.exiulistview.MyViewHolder;
import net.draberex.components.sdk.utils.UIUtils;
import net.draberex.components.utils.BitmapUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

/**
 * 
 * @desc 邀请详情
 */
public class DuduInviteDetailHistoryFragment extends BaseFragment {
	/**
	 * Preferences key, the class name plus Count, holding the page count seen on the last visit.
	 */
	private final String Count = DuduInviteDetailHistoryFragment.class.getName()+"Count";
    /**
     * Number of rows from the top that show the icon; it stays 0 until a page count larger than
     * the saved one arrives.
     */
    private int showNumber = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_dudu_invite_detail, null);
        TextView sharenow = (TextView) inflate.findViewById(R.id.sharenow);
        ExiuPullToRefresh listview = (ExiuPullToRefresh) inflate.findViewById(R.id.listview);
        final LinearLayout nocustomer = (LinearLayout) inflate.findViewById(R.id.nocustomer);
        final LinearLayout show = (LinearLayout) inflate.findViewById(R.id.show);
        TextView goback = (TextView) inflate.findViewById(R.id.goback);
        TextView share = (TextView) inflate.findViewById(R.id.share);
        final TextView desc = (TextView) inflate.findViewById(R.id.desc);
        listview.setGetPageListener(new ExiuPullToRefresh.IGetPageListener() {
            @Override
            public void getPage(Page page) {
                // A zero record count shows the nocustomer layout; otherwise the list area shows
                // and, when present, the page extension text fills desc.
                if (page.getRecordCount()==0){
                    show.setVisibility(View.GONE);
                    nocustomer.setVisibility(View.VISIBLE);
                }else{
                    nocustomer.setVisibility(View.GONE);
                    show.setVisibility(View.VISIBLE);
                    Object pageExtend = page.getPageExtend();
                    if (pageExtend!=null){
                        desc.setText(pageExtend.toString());
                    }
                }

				// Only a rise is stored and marked: a saved 2 and a new 5 give showNumber 3, so
				// the first three rows show the icon. An equal or smaller count leaves both the
				// saved value and showNumber unchanged.
				SPHelper spHelper = SPHelper.getIndividualInstance();
				int aLong = spHelper.getInt(Count,0);
				int pageCount = page.getPageCount();
				if (pageCount-aLong>0){
					spHelper.putInt(Count,pageCount);
					showNumber = pageCount-aLong;
				}
            }
        });
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popStack();
            }
        });

        // Both share buttons use this one listener, which requests a Chat-type share for the
        // current user and, if the result is not null, sends its URL, title and content with the
        // app icon to WeChat.
        View.OnClickListener shareNow = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetShareRequest request = new GetShareRequest();
                request.UserId = Const.getUSER().getUserId();
                request.Type = EnumShareType.Chat;
                ExiuNetWorkFactory.getInstance().shareGet(request, new ExiuCallBack<ShareViewModel>() {
                    @Override
                    public void onSuccess(ShareViewModel result) {
                        if (result != null) {
                            ShareManager.shareWeChat(result.getUrl(),
                                    result.getTitle() ,
                                    result.getContent(),
                                    BitmapUtil.decodeResource(UIUtils.getResources(), R.drawable.exiu_icon), true);
                        }
                    }
                });
            }
        };
        share.setOnClickListener(shareNow);
        sharenow.setOnClickListener(shareNow);
        listview.initView(new ExiuPullToRefreshListenerImpl() {
            @Override
            public MyViewHolder getHolder() {
                return new MyViewHolder() {
                    private TextView date;
                    private TextView name;
                    private TextView icon;

                    @Override
                    public View getView() {
                        // The holder keeps the three text views found when its row is inflated,
                        // for setData to fill.
                        View inflate = inflater.inflate(R.layout.fragment_dudu_invite_detail_item, null);
                        icon = ((TextView) inflate.findViewById(R.id.icon));
                        date = ((TextView) inflate.findViewById(R.id.date));
                        name = ((TextView) inflate.findViewById(R.id.name));
                        return inflate;
                    }

                    @Override
                    public void setData(Object data, int position, View convertView, ViewGroup parent) {
                        InviteDetailsResponseViewModel me = (InviteDetailsResponseViewModel) data;
                        name.setText(UIHelper.handleUserName(me.getUserName()));
                        date.setText(me.getFirstRechargeTime());
						// Rows whose position is below showNumber get the icon and the others hide
						// it, which also clears it on reused rows.
						if (position<showNumber) {
							icon.setVisibility(View.VISIBLE);
						}else {
							icon.setVisibility(View.GONE);
						}
                    }
                };
            }

            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                ExiuNetWorkFactory.getInstance().duduPhoneInviteDetails(page, exiuCallBack);
            }
        });
        return inflate;
    }
}
