// Stand-in for the search SDK's result type MKSuggestionResult: only named by MKSearchListener; this stand-in never
// delivers one.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
