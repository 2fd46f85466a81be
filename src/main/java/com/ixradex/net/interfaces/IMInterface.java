/*
 * Declares the messaging and social calls: friend requests and lists, group creation, membership,
 * applications, ads and dismissal, upvotes, user info and token refresh. Each method but one hands
 * its result to a CallBack typed by the expected payload, and Void callbacks carry only
 * completion. The paged queries that take a Page<?> also take a FilterSortMap as their last
 * parameter, after the CallBack. The friend and friend-request lists instead take a raw Page and
 * an int user id.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.account.favorite.UserForSocialViewModel;
import com.ixradex.model.base.FilterSortMap;
import com.ixradex.model.im.ApplyJoinGroupRequest;
import com.ixradex.model.im.DismissGroupRequest;
import com.ixradex.model.im.GetInitTalkInfoRequest;
import com.ixradex.model.im.GetInitTalkInfoResponse;
import com.ixradex.model.im.GetUserInfoRequest;
import com.ixradex.model.im.IMFriendViewModel;
import com.ixradex.model.im.IMGroupAdRequest;
import com.ixradex.model.im.IMGroupAdViewModel;
import com.ixradex.model.im.IMGroupApplyViewModel;
import com.ixradex.model.im.IMGroupMemberViewModel;
import com.ixradex.model.im.IMGroupViewModel;
import com.ixradex.model.im.IMUserInfoViewModel;
import com.ixradex.model.im.ImUpvoteMsgViewModel;
import com.ixradex.model.im.ImUpvoteViewModel;
import com.ixradex.model.im.InterestViewModel;
import com.ixradex.model.im.InviteToGroupRequest;
import com.ixradex.model.im.ProcessJoinGroupApplyRequest;
import com.ixradex.model.im.ProcessRequestFriendRequest;
import com.ixradex.model.im.QueryFriendForGroupRequest;
import com.ixradex.model.im.QueryGroupApplyListRequest;
import com.ixradex.model.im.QueryGroupMembersRequest;
import com.ixradex.model.im.QueryGroupRequest;
import com.ixradex.model.im.QueryJoinedGroupResponse;
import com.ixradex.model.im.QueryRecommendUsersRequest;
import com.ixradex.model.im.QueryUpvoteRequest;
import com.ixradex.model.im.QuitGroupRequest;
import com.ixradex.model.im.RequestFriendRequest;
import com.ixradex.net.netutils.ClientCommonInfo;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public interface IMInterface {

    void iMApplyJoinGroup(ApplyJoinGroupRequest request, CallBack<Void> backCall);

    void iMCreateGroup(IMGroupViewModel imGroupViewModel, CallBack<String> backCall);

    /**
     * Creating or updating an ad answers with a List of IMGroupAdViewModel, the same type
     * iMQueryAd delivers, rather than a single ad.
     */
    void iMCreateOrUpdateAd(IMGroupAdRequest imGroupAdRequest, CallBack<List<IMGroupAdViewModel>> backCall);

    /**
     * Friends are removed by an Integer id, and the answer comes back as a String.
     */
    void iMDeleteFriend(Integer friendId, CallBack<String> backCall);

    void iMDismissGroup(DismissGroupRequest dismissGroupRequest, CallBack<Void> backCall);

    /**
     * Groups are identified by an int here, by a String in iMGetGroupCreatorId and by an Integer
     * in iMQueryAd, so a caller holding one form must convert it for the others.
     */
    void iMGetGroup(int groupId, CallBack<IMGroupViewModel> backCall);

    void iMGetGroupCreatorId(String groupId, CallBack<String> backCall);

    void iMGetInitTalkInfo(GetInitTalkInfoRequest getInitTalkInfoRequest, CallBack<GetInitTalkInfoResponse> backCall);

    void iMGetUpvoteMsg(String upvoteId, CallBack<ImUpvoteMsgViewModel> backCall);

    /**
     * Unlike its overload below and every other method in this interface, this one returns the
     * IMUserInfoViewModel directly, so the result is available when the call returns rather than
     * through a CallBack.
     */
    IMUserInfoViewModel iMGetUserInfo(GetUserInfoRequest getUserInfoRequest);

    void iMGetUserInfo(GetUserInfoRequest getUserInfoRequest, CallBack<IMUserInfoViewModel> backCall);

    /**
     * Inviting answers with an untyped Object, as does iMUpdateGroupMember.
     */
    void iMInviteToGroup(InviteToGroupRequest inviteToGroupRequest, CallBack<Object> backCall);

    void iMProcessJoinGroupApply(ProcessJoinGroupApplyRequest processJoinGroupApplyRequest, CallBack<Void> backCall);

    void iMProcessRequestFriend(ProcessRequestFriendRequest processRequestFriendRequest, CallBack<String> backCall);

    void iMQueryAd(Integer groupId, CallBack<List<IMGroupAdViewModel>> backCall);

    /**
     * The friend list and the pending friend-request list share one shape: a raw Page, the user's
     * int id and a Page of IMFriendViewModel.
     */
    void iMQueryFriend(Page page, int userId, CallBack<Page<IMFriendViewModel>> backCall);

    /**
     * In this and each other Page<?> query here, the FilterSortMap comes after the CallBack, so
     * new parameters must keep that order to match existing callers.
     */
    void iMQueryFriendsForGroup(Page<?> page, QueryFriendForGroupRequest queryFriendForGroupRequest, CallBack<Page<UserForSocialViewModel>> backCall, FilterSortMap filterSortMap);

    void iMQueryGroup(Page<?> page, QueryGroupRequest queryGroupRequest, CallBack<Page<IMGroupViewModel>> backCall, FilterSortMap filterSortMap);

    void iMQueryGroupApplyList(Page<?> page, QueryGroupApplyListRequest queryGroupApplyListRequest, CallBack<Page<IMGroupApplyViewModel>> backCall, FilterSortMap filterSortMap);

    void iMQueryGroupCategoies(CallBack<List<InterestViewModel>> backCall);

    void iMQueryGroupMembers(Page<?> page, QueryGroupMembersRequest queryGroupMembersRequest, CallBack<Page<IMGroupMemberViewModel>> backCall, FilterSortMap filterSortMap);

    /**
     * Joined groups are fetched with no page or request, so the whole answer is a single
     * QueryJoinedGroupResponse.
     */
    void iMQueryJoinedGroup(CallBack<QueryJoinedGroupResponse> backCall);

    void iMQueryRecommendUsers(Page<?> page, QueryRecommendUsersRequest queryRecommendUsersRequest, CallBack<Page<UserForSocialViewModel>> backCall, FilterSortMap filterSortMap);

    void iMQueryRequestFriend(Page page, int userId, CallBack<Page<IMFriendViewModel>> backCall);

    void iMQueryUpvote(Page<?> page, QueryUpvoteRequest queryUpvoteRequest, CallBack<Page<ImUpvoteViewModel>> backCall, FilterSortMap filterSortMap);

    void iMQuitGroup(QuitGroupRequest quitGroupRequest, CallBack<Void> backCall);

    /**
     * Refreshing takes a ClientCommonInfo and gets a String back.
     */
    void iMRefreshImToken(ClientCommonInfo clientCommonInfo, CallBack<String> backCall);

    void iMRequestFriend(RequestFriendRequest requestFriendRequest, CallBack<String> backCall);

    void iMUpdateGroup(IMGroupViewModel imGroupViewModel, CallBack<Void> backCall);

    void iMUpdateGroupMember(IMGroupMemberViewModel imGroupMemberViewModel, CallBack<Object> backCall);

    /**
     * Upvoting takes the same ImUpvoteMsgViewModel type that iMGetUpvoteMsg delivers, and it
     * answers with an Integer.
     */
    void iMUpvote(ImUpvoteMsgViewModel imUpvoteMsgViewModel, CallBack<Integer> backCall);
}
