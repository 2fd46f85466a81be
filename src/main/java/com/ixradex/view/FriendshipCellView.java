/*
 * Binds one user's social profile into a list cell and drives the friend-request actions from it.
 * Which layout is used, which controls show and which model property feeds them all depend on the
 * FindFriendsType given at construction, together with the current model. The action methods send
 * a friend request or accept one; on a non-empty reply they update the model's friend status and
 * call restoreFromModel so the cell redraws with the new state. The fragment passed in is used to
 * open the web page and the user detail screens.
 */
package com.ixradex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.ixradex.Const;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.WebViewFragment;
import com.ixradex.fragment.owner.user.OwnerOtherLetterActivity;
import com.ixradex.fragment.owner.user.OwnerUserLetterFragment;
import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.base.FindFriendsType;
import com.ixradex.model.base.RequestFriendStatus;
import com.ixradex.model.enums.EnumSex;
import com.ixradex.model.im.ProcessRequestFriendRequest;
import com.ixradex.model.im.RequestFriendRequest;
import com.ixradex.model.moments.MomentViewModel;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.rc.IMChatHelper;

import net.draberex.components.ExiuEditView;
import net.draberex.components.utils.ExiuCallBack;

public class FriendshipCellView extends ExiuEditView<UserForSocialViewModel> {
    private FindFriendsType type;
    private BaseFragment fragment;

    public FriendshipCellView(Context context, BaseFragment f, FindFriendsType t) {
        super(context);
        this.type = t;
        this.fragment = f;

        // Only this constructor sets type before init runs, so only cells built here reach the
        // base initialisation; the attribute-based constructors leave type null and it is skipped.
        this.init(null);
    }

    public FriendshipCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendshipCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns a drawable id for a female or male value, and 0 when the sex matches neither.
     */
    public int getSex() {
        String sex = m_ViewModel.getSex();
        if (EnumSex.Female.equals(sex)) {
            return R.drawable.car_woman;
        } else if (EnumSex.Male.equals(sex)) {
            return R.drawable.car_man;
        }
        return 0;
    }

    @Override
    protected void init(AttributeSet attrs) {
        if (type != null)
            super.init(attrs);
    }

    public int getPic() {
        // Friend, Request and Requested each map to their own button drawable; any other status
        // uses the default one.
        if (RequestFriendStatus.Friend.getValue() == m_ViewModel.getFriendStatus()) {
            return com.ixradex.exiucarowner.R.drawable.car_havefri_btn;
        } else if (RequestFriendStatus.Request.getValue() == m_ViewModel.getFriendStatus()) {
            return com.ixradex.exiucarowner.R.drawable.car_out_btn;
        } else if (RequestFriendStatus.Requested.getValue() == m_ViewModel.getFriendStatus()) {
            return com.ixradex.exiucarowner.R.drawable.car_agree_btn;
        }
        return com.ixradex.exiucarowner.R.drawable.car_btn_list_ad;
    }

    public void doRequestFriend(View v) {
        RequestFriendRequest req = new RequestFriendRequest();
        req.setFriendUserId(m_ViewModel.getUserId());
        req.setRequestUserId(Const.getUSER().getUserId());

        ExiuNetWorkFactory.getInstance().iMRequestFriend(req, new ExiuCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // An empty reply is treated as no change: the status stays as it was and no
                // message is shown.
                if (!TextUtils.isEmpty(data)) {
                    m_ViewModel.setFriendStatus(RequestFriendStatus.Request.getValue());
                    restoreFromModel();

                    Toast.makeText(getContext(), "已发出请求", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void doProcessRequestFriend(View v) {
        ProcessRequestFriendRequest req = new ProcessRequestFriendRequest();
        req.setRequestId(m_ViewModel.getFriendRequestId());
        // This path always accepts the request; it never declines.
        req.setAccept(true);
        ExiuNetWorkFactory.getInstance().iMProcessRequestFriend(req, new ExiuCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    m_ViewModel.setFriendStatus(RequestFriendStatus.Friend.getValue());
                    Toast.makeText(getContext(), "已同意", Toast.LENGTH_SHORT).show();
                    restoreFromModel();

                    // After accepting, a chat is opened using the prefix "c_" and the other user's
                    // id.
                    IMChatHelper.initChat("c_", m_ViewModel.getUserId());
                }
            }
        });
    }

    public void doGoH5(View v) {
        // The title and URL are stored on the fragment before launch so the web view fragment can
        // read them.
        fragment.put(BaseFragment.Keys.WEB_TITLE, "默契度深层解析");
        fragment.put(BaseFragment.Keys.WEB_URL, "https://www.h5host.example/mobile/power/index.html");
        fragment.launch(WebViewFragment.class);
    }

    public void doGoDetail(View v) {
        // When the cell shows the signed-in user, their own letter fragment opens; any other user
        // opens the other-user screen by id.
        if (m_ViewModel.getUserId() == Const.getUSER().getUserId()) {
            fragment.launch(true, OwnerUserLetterFragment.class);
        } else {
            MomentViewModel model = new MomentViewModel();
            model.setUser(m_ViewModel);
            OwnerOtherLetterActivity.Companion.show(getContext(), model.getUser().getUserId());
        }
    }

    @Override
    protected int createView() {
        // FateOne cells use their own layout; every other type uses the standard one.
        if (type == FindFriendsType.FateOne) {
            return R.layout.nearbyallfragment_lv_friendship2;
        }
        return R.layout.nearbyallfragment_lv_friendship;
    }

    @Override
    protected boolean isExiuCtrlVisibile(String property) {
        switch (property) {
            case "extra":
                // "extra" is hidden only for FateOne cells, while "plate" is shown only for CarOne
                // cells.
                switch (type) {
                    case FateOne:
                        return false;
                    default:
                        return true;
                }
            case "plate":
                switch (type) {
                    case CarOne:
                        return true;
                    default:
                        return false;
                }
            case "sex": {
                String sex = m_ViewModel.getSex();
                return !TextUtils.isEmpty(sex);
            }
            case "level":
                // A match level of 0 hides the level control.
                return m_ViewModel.getMatchLevel() != 0;
            default:
                return super.isExiuCtrlVisibile(property);
        }
    }

    @Override
    protected String getMethodCmd(String property) {

        // The property is ignored: only the model's friend status decides. Requested maps to
        // doProcessRequestFriend, and Request and every other status map to doRequestFriend.
        if (RequestFriendStatus.Request.getValue() == m_ViewModel.getFriendStatus()) {
            return "doRequestFriend";
        } else if (RequestFriendStatus.Requested.getValue() == m_ViewModel.getFriendStatus()) {
            return "doProcessRequestFriend";
        }
        return "doRequestFriend";
    }

    @Override
    protected String getRealProp(String property) {
        // For Interests and CarOne, every property resolves to the same single model field
        // whatever name is asked for; other types defer to the base mapping.
        switch (type) {
            case Interests:
                return "interest4Show2";
            case CarOne:
                return "carCodeName4Show";
            default:
                return super.getRealProp(property);
        }
    }
}
