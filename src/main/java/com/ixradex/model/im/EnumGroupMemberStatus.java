/*
 * Four member-status labels as string constants on top of BaseEnum: applying, approved, refused
 * and invited, with Chinese display text as their values.
 */
package com.ixradex.model.im;

import com.ixradex.model.enums.BaseEnum;

public class EnumGroupMemberStatus extends BaseEnum {
    public static final String Appling = "等待审核";
    public static final String Approval = "审核通过";
    public static final String Refuse = "拒绝";
    public static final String Invite = "邀请";
}
