/*
 * Lists the user's consultant verification applications in a paged list. Each row shows a status
 * text and content, plus an action button whose label and visibility depend on that status string.
 * A tap on the row or on the action goes to doClick, which branches on the same three status
 * strings. A rejection shows the reason in a dialog that offers re-verification, a pending
 * application shows a toast, and an approval opens the consultant home page for the current user.
 * Re-verification first asks the server whether the user is already a consultant, then picks
 * either the edit screen (after fetching the consultant model) or the first application step.
 */
package com.ixradex.fragment.owner.social.im;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.expert.OwnerExpMainEditFragment;
import com.ixradex.fragment.owner.expert.OwnerExpMainFragment;
import com.ixradex.fragment.owner.expert.OwnerExpertApplyOneFragment;
import com.ixradex.model.consultant.ConsultantVertifyViewModel;
import com.ixradex.model.consultant.ConsultantViewModel;
import com.ixradex.model.consultant.QueryVertifyRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.newexiu.newcomment.pullrefresh.RecycleViewDivider;
import com.ixradex.newexiu.newcomment.pullrefresh.RvPullView;
import com.ixradex.util.UIHelper;
import com.ixradex.util.dialog.RepickDialog;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.Page;
import net.draberex.components.utils.ToastUtil;

/**
 * 我的顾问申请列表
 */

public class OwnerExpApplyListFragment extends BaseFragment {
  private RvPullView mRvList;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
          savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_owner_exp_apply_list, container, false);
    // mRvList has to be assigned before requestData runs, because requestData configures it.
    mRvList = (RvPullView) view.findViewById(R.id.lists);
    requestData();
    return view;
  }

  @Override
  public CharSequence getPageTitle() {
    return "顾问请求";
  }

  private void requestData() {
    mRvList.initView(new RvPullView.IExiuRvPullListener<ConsultantVertifyViewModel>() {
      @Override
      public void getData(Page page, CallBack exiuCallBack) {
        QueryVertifyRequest request = new QueryVertifyRequest();
        // The query object is sent with no fields set, and the last argument is passed as null.
        ExiuNetWorkFactory.getInstance().consultantQueryVertify(page, request, exiuCallBack, null);
      }

      @Override
      public void convertItemView(BaseViewHolder baseViewHolder, int position, final
      ConsultantVertifyViewModel data) {
        baseViewHolder.setText(R.id.exp_apply_status_tv, data.getStatus());
        baseViewHolder.setText(R.id.exp_apply_desc_tv, data.getContent());

        // A tap anywhere on the row goes to doClick for every status; doClick does nothing for
        // strings other than the three it checks.
        baseViewHolder.getView(net.draberex.R.id.root).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            doClick(data);
          }
        });

        TextView action_tv = (TextView) baseViewHolder.getView(R.id.action_tv);
        // Rows are recycled, so the listener from an earlier binding is cleared first. Without
        // this, a pending row could still run a handler left over from an approved or rejected
        // row.
        action_tv.setOnClickListener(null);

        // Status is compared as display text, so these strings must match the server's values
        // exactly. A null status would throw here.
        if (data.getStatus().equals("审核通过")) {
          action_tv.setVisibility(View.VISIBLE);
          action_tv.setText("查看主页");
          action_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              doClick(data);
            }
          });
        } else if (data.getStatus().equals("等待审核")) {
          action_tv.setVisibility(View.GONE);
        } else if (data.getStatus().equals("拒绝")) {
          action_tv.setVisibility(View.VISIBLE);
          action_tv.setText("查看原因");
          action_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              doClick(data);
            }
          });
        }
      }

      @Override
      public int getLayoutId() {
        return R.layout.fragment_owner_exp_apply_list_item;
      }
    });


    // Adds a divider between rows.
    mRvList.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager
            .HORIZONTAL));

    View empty = UIHelper.getCollectEmpty("暂无顾问请求");
    mRvList.setEmptyView(empty);

  }

  private void doClick(final ConsultantVertifyViewModel data) {
    if (data.getStatus().equals("拒绝")) {
      // Whether the user is already a consultant is fetched before the dialog is built, because
      // the re-verify button uses that answer.
      ExiuNetWorkFactory.getInstance().consultantIsConsultant(new ExiuCallBack<Boolean>() {
        @Override
        public void onSuccess(final Boolean result) {
          // The dialog shows the rejection reason, with "重新认证" as the right button and "我知道了" as
          // the left button. The left callback is empty.
          new RepickDialog(getActivity()).showThree(
                  getActivity(), data.getReason(), "重新认证", "我知道了", new RepickDialog
                          .RepickClickButtonListener() {
                    @Override
                    public void clickLeftButton() {

                    }

                    @Override
                    public void clickRightButton() {
                      // An existing consultant goes to the edit screen with the stored profile;
                      // anyone else starts the application again from step one.
                      if (result) {
                        launchExpMainEdit();
                      } else {
                        launch(true, OwnerExpertApplyOneFragment.class);
                      }
                    }
                  });
        }
      });
    } else if (data.getStatus().equals("等待审核")) {
      ExiuNetWorkFactory.getInstance().consultantIsConsultant(new ExiuCallBack<Boolean>() {
        @Override
        public void onSuccess(Boolean result) {
          // Only the toast text depends on consultant state; no navigation happens for a pending
          // application.
          if (result) {
            ToastUtil.showShort("审核中，请等待……");
          } else {
            ToastUtil.showShort("您已提交申请，请等待审核");
          }
        }
      });

    } else if (data.getStatus().equals("审核通过")) {
      // Arguments are stored with put before launch. OwnerExpMainFragment gets the current user's
      // own id and a from-check flag of false.
      put(OwnerExpMainFragment.CONSULTANT_ID, Const.getUSER().getUserId());
      put(OwnerExpMainFragment.CONSULTANT_FROM_CHECK, false);
      launch(true, OwnerExpMainFragment.class);
    }
  }


  private void launchExpMainEdit() {
    // Fetches the full consultant model to pass to the edit screen; when the result is null,
    // nothing is launched.
    ExiuNetWorkFactory.getInstance().consultantGet(Const.getUSER().getUserId(), new ExiuCallBack
            <ConsultantViewModel>() {
      @Override
      public void onSuccess(ConsultantViewModel result) {
        if (result != null) {
          put(OwnerExpMainEditFragment.CONSULTANT_MODEL, result);
          launch(true, OwnerExpMainEditFragment.class);
        }
      }
    });
  }
}
