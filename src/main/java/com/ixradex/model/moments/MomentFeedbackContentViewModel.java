package com.ixradex.model.moments;

public class MomentFeedbackContentViewModel {
    public MomentViewModel moment;
    public int type;
    public MomentPraiseViewModel prase;
    public MomentComments comment;
}
