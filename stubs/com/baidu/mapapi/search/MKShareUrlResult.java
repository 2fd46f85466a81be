/* Stand-in for the legacy Baidu search SDK's MKShareUrlResult (a listener parameter type; the app never asks for this search). */
package com.baidu.mapapi.search;

public class MKShareUrlResult {
    private MKShareUrlResult() {
    }
}
