package com.ixradex.net.netutils;

/**
 * 分步提交请求
 */
public class StepRequest extends BasicRequest {

    private boolean addNew;
    private boolean finalStep;

    public void setAddNew(boolean addNew) {
        this.addNew = addNew;
    }

    public void setFinalStep(boolean finalStep) {
        this.finalStep = finalStep;
    }
}
