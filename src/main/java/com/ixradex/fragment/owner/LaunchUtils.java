package com.ixradex.fragment.owner;

import com.ixradex.Const;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.user.OwnerOtherLetterActivity;
import com.ixradex.fragment.owner.user.OwnerUserLetterFragment;

//启动用户社交主页
    public class LaunchUtils {

        /**
         * Opens the caller's own page inside the current fragment only when logged in and userId
         * is the current user. Every other case opens the other-user activity.
         */
        public static void launchOwnerSocialHome(BaseFragment fragment, int userId, Integer userGroupId) {
            if (Const.isLogin() && userId == Const.getUSER().getUserId()) {
                //自己的主页
                fragment.launch(true, OwnerUserLetterFragment.class);

            } else {
                //别人的主页,新开activity
                OwnerOtherLetterActivity.Companion.show(fragment.getContext(),userId);
            }
        }

        /**
         * Always opens the other-user activity, even when userId belongs to the current user.
         */
        public static void launchOwnerSocialHome(BaseFragment fragment, int userId) {
            OwnerOtherLetterActivity.Companion.show(fragment.getContext(),userId);
        }

    }
