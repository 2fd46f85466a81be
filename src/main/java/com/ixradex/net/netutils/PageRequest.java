package com.ixradex.net.netutils;

import net.draberex.components.utils.Page;

/**
 * 分页请求
 */
public class PageRequest extends BasicRequest {

    private Page page;

    public void setPage(Page page) {
        this.page = page;
    }
}
