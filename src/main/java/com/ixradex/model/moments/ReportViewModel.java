package com.ixradex.model.moments;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class ReportViewModel {
    public String content;
    public String phone;
    public int userId;
    public String reportUserId;
    public List<PicStorage> pics;
}
