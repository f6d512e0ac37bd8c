// Stand-in for the map SDK's overlay base: the element type of MapView.getOverlays(); nothing is
// drawn.
package com.baidu.mapapi.map;

public class Overlay {
}
