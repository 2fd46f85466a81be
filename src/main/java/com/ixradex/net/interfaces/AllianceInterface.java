/*
 * Declares alliance operations: add, update, query, verify, invite, apply and member listing, each
 * reporting through a CallBack typed with its result.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.alliance.AllianceMemberViewModel;
import com.ixradex.model.alliance.AllianceViewModel;
import com.ixradex.model.alliance.ApplyRequest;
import com.ixradex.model.alliance.InviteRequest;
import com.ixradex.model.alliance.QueryAllianceRequest;
import com.ixradex.model.alliance.QueryMemberRequest;
import com.ixradex.model.alliance.VerifyRequest;
import com.ixradex.model.base.FilterSortMap;

import java.util.List;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.Page;

public interface AllianceInterface {

	/**
	 * Add and update both deliver the resulting AllianceViewModel rather than Void.
	 */
	void allianceAdd(AllianceViewModel alliance, CallBack<AllianceViewModel> parseResp);

	void allianceUpdate(AllianceViewModel alliance, CallBack<AllianceViewModel> parseResp);
	
	/**
	 * Paged query with sorting, where the FilterSortMap comes after the callback as the last
	 * argument.
	 */
	void allianceQuery(Page page, QueryAllianceRequest requestQuery,CallBack<Page<AllianceViewModel>> queryCall,FilterSortMap filterSortMap);

	void allianceQueryJoin(int allianceId, CallBack<List<AllianceViewModel>> callback);

	void allianceVerify(VerifyRequest requestVerify, CallBack<Void> callback);

	/**
	 * Invite delivers a Boolean, while apply delivers an Integer and verify delivers Void.
	 */
	void allianceInvite(InviteRequest requestInvite, CallBack<Boolean> callback);

	void allianceApply(ApplyRequest rx, CallBack<Integer> parseResp);

	void allianceQueryPendingApply(Page page, int applyId, CallBack<AllianceMemberViewModel> callback);

	void allianceQueryMember(Page page, QueryMemberRequest rx,
			CallBack<Page<AllianceMemberViewModel>> callback);
}
