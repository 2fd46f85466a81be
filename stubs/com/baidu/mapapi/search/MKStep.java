/* Stand-in for the legacy Baidu search SDK's MKStep: the text of a route step. */
package com.baidu.mapapi.search;

public class MKStep {
    private final String content;

    MKStep(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
