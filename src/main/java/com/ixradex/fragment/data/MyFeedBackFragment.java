/*
 * Shows a paged, pull-to-refresh list of feedback entries, each with up to three pictures and an
 * optional reply. The isAll argument decides whether the query is limited to the logged-in
 * typist's id or sent without a user id. Every query also carries the app's terminal source.
 * ExiuPullToRefresh drives the paging: it calls getData with a Page and a callback, and it calls
 * getCellView to bind each returned object, which is cast to DataFeedbackViewModel.
 */
package com.ixradex.fragment.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixradex.Const;
import com.ixradex.LoginInfo;
import com.ixradex.R;
import com.ixradex.component.common.SquareImageView;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.model.base.FilterSortMap1;
import com.ixradex.model.feedback.DataFeedbackViewModel;
import com.ixradex.model.feedback.QueryFeedbackRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.ImageViewHelper;

import net.draberex.component.image.PicStorage;
import net.draberex.components.ExiuPullToRefresh;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;

public class MyFeedBackFragment extends BaseFragment {


    private ExiuPullToRefresh mPullListView;
    /**
     * An empty sort map, created once and passed unchanged to every page query.
     */
    private FilterSortMap1 sortMap=new FilterSortMap1();
    /**
     * Stays false when there are no arguments, so by default only the current typist's feedback is
     * queried.
     */
    private boolean isAll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_listview_list, null);

        mPullListView = (ExiuPullToRefresh) v.findViewById(R.id.alice_alies_listview);

        Bundle bundle = getArguments();
        if (bundle!=null){
            // Read once when the view is created, and each later getData call uses it.
            isAll=bundle.getBoolean("isAll", false);
        }
        mPullListView.initView(new ExiuPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View view, ViewGroup viewGroup, Object object) {
                return getCellView(position,view,viewGroup,object);
            }

            @Override
            public void getData(Page page, ExiuCallBack exiuCallBack) {
                QueryFeedbackRequest queryFeedbackRequest=new QueryFeedbackRequest();
                // No user id is set when isAll is true, so the query is not narrowed to one user.
                if (!isAll){
                    queryFeedbackRequest.setUserId(LoginInfo.getClientDataInfo().getDataTypistId());
                }
                queryFeedbackRequest.setTerminalSource(Const.getAPP());
                ExiuNetWorkFactory.getInstance().feedbackQuery(page,sortMap,queryFeedbackRequest,exiuCallBack);
            }
        });

        return v;
    }
    /**
     * Binds one feedback entry and reuses the row and holder passed in when there is one.
     */
    private View getCellView(int position, View view, ViewGroup viewGroup, Object object) {
        DataFeedbackViewModel bean= (DataFeedbackViewModel) object;
        ViewHolder holder;
        if(view==null){
            holder=new ViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_data_feedback_lv_item,null);
            holder.feedbackAreaname= (TextView) view.findViewById(R.id.feedback_areaname);
            holder.feedbackTime= (TextView) view.findViewById(R.id.feedback_time);
            holder.feedbackContent= (TextView) view.findViewById(R.id.feedback_content);
            holder.feedbackIco= (LinearLayout) view.findViewById(R.id.feedback_ico);
            holder.feedbackIco1= (SquareImageView) view.findViewById(R.id.feedback_ico1);
            holder.feedbackIco2= (SquareImageView) view.findViewById(R.id.feedback_ico2);
            holder.feedbackIco3= (SquareImageView) view.findViewById(R.id.feedback_ico3);
            holder.line=view.findViewById(R.id.line);
            holder.feedbackHeadquartersReply= (LinearLayout) view.findViewById(R.id.feedback_headquarters_reply);
            holder.feedbackReplyContent= (TextView) view.findViewById(R.id.feedback_reply_content);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        holder.feedbackAreaname.setText(bean.getUserName());
        holder.feedbackTime.setText(bean.getCreateDate());
        holder.feedbackContent.setText(bean.getContent());
        // With no pictures the whole picture strip is hidden. Otherwise the strip is shown, and
        // each slot past the picture count is set INVISIBLE, so it keeps its space and layout
        // stays even.
        if(CollectionUtil.isEmpty(bean.getPics())){
            holder.feedbackIco.setVisibility(View.GONE);
        }else{
            holder.feedbackIco.setVisibility(View.VISIBLE);
            // Example: two pictures show slots 1 and 2 and make slot 3 invisible, while one
            // picture makes slots 2 and 3 invisible. Each shown slot loads its path with a
            // placeholder image.
            if(bean.getPics().size()>=1){
                holder.feedbackIco1.setVisibility(View.VISIBLE);
                ImageViewHelper.displayImage(holder.feedbackIco1, bean.getPics().get(0).getPicPath(), R.drawable.actionsheet_top_normal);
                if(bean.getPics().size()>=2){
                    holder.feedbackIco2.setVisibility(View.VISIBLE);
                    ImageViewHelper.displayImage(holder.feedbackIco2, bean.getPics().get(1).getPicPath(), R.drawable.actionsheet_top_normal);
                    if(bean.getPics().size()>=3){
                        holder.feedbackIco3.setVisibility(View.VISIBLE);
                        ImageViewHelper.displayImage(holder.feedbackIco3, bean.getPics().get(2).getPicPath(), R.drawable.actionsheet_top_normal);
                    }else{
                        holder.feedbackIco3.setVisibility(View.INVISIBLE);
                    }
                }else{
                    holder.feedbackIco2.setVisibility(View.INVISIBLE);
                    holder.feedbackIco3.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The divider and reply box both depend on whether a reply exists, so a recycled row never
        // shows a previous entry's reply.
        if(TextUtils.isEmpty(bean.getReply())){
            holder.line.setVisibility(View.GONE);
            holder.feedbackHeadquartersReply.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
            holder.feedbackHeadquartersReply.setVisibility(View.VISIBLE);
            // Shows the replier's name and the reply joined by a full-width colon.
            holder.feedbackReplyContent.setText(bean.getReplyUserName()+"："+bean.getReply());
        }
        return view;
    }

    /**
     * Caches the row's child views in its tag to skip repeated lookups on recycled rows.
     */
    class ViewHolder{
        TextView feedbackAreaname;
        TextView feedbackTime;
        TextView feedbackContent;
        LinearLayout feedbackIco;
        SquareImageView feedbackIco1;
        SquareImageView feedbackIco2;
        SquareImageView feedbackIco3;
        View line;
        LinearLayout feedbackHeadquartersReply;
        TextView feedbackReplyContent;
    }

}
