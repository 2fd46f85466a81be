/*
 * Shows a pull-to-refresh list of the current store's invitation records. Each page is fetched
 * with queryInviteRecord for the store id from Const. Each row shows the phone number, a status
 * line and, for records that can be invited again, a button that sends the record's invite SMS.
 */
package com.ixradex.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.custom.InviteOrAddRequest;
import com.ixradex.model.custom.InviteRecordViewModel;
import com.ixradex.model.custom.QueryInviteRecordRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.PhoneListHelper;

import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class MerInvitationRecordFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mer_invitation_record, container, false);
        initView(view);
        return view;
    }

    public void initView(View view){
        ExiuPullToRefresh exiuPullTORefresh = (ExiuPullToRefresh) view.findViewById(R.id.personmessage);
        // getData builds a fresh request on every page load, so a change of store id in Const is
        // picked up on the next refresh. getItemView hands binding to getInvitationItem.
        exiuPullTORefresh.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {

            @Override
            public void getData(Page page, ExiuCallBack iExiuPullToRefreshListener) {
                QueryInviteRecordRequest request = new QueryInviteRecordRequest();
                request.setStoreId(Const.getSTORE() .getStoreId());
                ExiuNetWorkFactory.getInstance().queryInviteRecord(page,request, iExiuPullToRefreshListener, null);
            }

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object model) {
                return getInvitationItem(convertView,model);
            }
        });
    }

    /**
     * Uses the ViewHodler tag pattern: a new row is inflated and its views are cached in the tag,
     * and a recycled row reuses them. Every field is rebound on each call, so recycled rows carry
     * nothing over from earlier records.
     */
    private View getInvitationItem(View convertView,final Object model) {
        ViewHodler viewHodler;
        final InviteRecordViewModel inviteRecordViewModel=(InviteRecordViewModel) model;
        if (convertView==null){
            viewHodler=new ViewHodler();
            convertView=LayoutInflater.from(getContext()).inflate(R.layout.fragment_mer_invitation_record_lv_item,null);
            viewHodler. accountIdView= (TextView)convertView.findViewById(R.id.accountId);
            viewHodler. contentView = (TextView)convertView.findViewById(R.id.content);
            viewHodler. invitationbutton=(ImageView) convertView.findViewById(R.id.invitationbutton);
            convertView.setTag(viewHodler);
        }else{
            viewHodler = (ViewHodler)convertView.getTag();
        }

        viewHodler.accountIdView.setText(inviteRecordViewModel.getPhone());
        // The status text and the button visibility both depend on isReInviteable. Re-inviteable
        // records show the not-yet-downloaded text and the button. Other records show the
        // downloaded text, and the button is gone.
        viewHodler.contentView.setText(inviteRecordViewModel.isReInviteable() ? inviteRecordViewModel.getSltCarCode()+"车主未下载可继续邀请" : "恭喜您"+inviteRecordViewModel.getSltCarCode()+"车主已下载" );
        viewHodler.invitationbutton.setVisibility(inviteRecordViewModel.isReInviteable()? View.VISIBLE : View.GONE);
        // A new listener is set on each bind, so the button of a recycled row always acts on the
        // record now shown.
        viewHodler.invitationbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InviteOrAddRequest request = new InviteOrAddRequest();
                request.setPhone(inviteRecordViewModel.getPhone());
                request.setSltCarCode(inviteRecordViewModel.getSltCarCode());
                request.setCarNumber(inviteRecordViewModel.getCarNumber());
                request.setStoreId(Const.getSTORE().getStoreId());
                // The SMS is sent only when the record's invite text is non-null and non-empty.
                // Otherwise a click does nothing visible.
                if(inviteRecordViewModel.getInviteSms()!=null&&!inviteRecordViewModel.getInviteSms().isEmpty()){
                    PhoneListHelper.sendMsg
                            (
                                    inviteRecordViewModel.getPhone(),
                                    inviteRecordViewModel.getInviteSms()
                            );
                }
            }
        });
        return convertView;
    }


    /**
     * Holds a row's three views so a recycled row avoids repeated findViewById calls.
     */
    static class ViewHodler{
        public TextView accountIdView;
        public TextView contentView;
        public ImageView invitationbutton;
    }
}
