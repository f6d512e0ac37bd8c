// Stand-in for the search SDK's result type MKBusLineResult: only named by MKSearchListener; this stand-in never
// delivers one.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
