/* Stand-in for the legacy Baidu search SDK's MKSuggestionResult (a listener parameter type; the app never asks for this search). */
package com.baidu.mapapi.search;

public class MKSuggestionResult {
    private MKSuggestionResult() {
    }
}
