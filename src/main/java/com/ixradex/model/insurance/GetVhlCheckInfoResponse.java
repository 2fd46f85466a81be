/*
 * Read-only holder with a flag and two strings; no method here assigns them, so a new instance
 * reports false and two nulls.
 */
package com.ixradex.model.insurance;

public class GetVhlCheckInfoResponse
{
    private boolean showInFront;
    public boolean isShowInFront()
    {
        return this.showInFront;
    }

    private String checkNo;
    public String getCheckNo()
    {
        return this.checkNo;
    }

    private String checkCode;
    public String getCheckCode()
    {
        return this.checkCode;
    }


}
