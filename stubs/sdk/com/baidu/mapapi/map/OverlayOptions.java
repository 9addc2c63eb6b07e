// Stand-in for the Baidu map SDK (not served here): the map is a plain view that keeps its status, markers and location in memory and draws them.
package com.baidu.mapapi.map;

/** What BaiduMap.addOverlay takes; markers are the only overlays here. */
public abstract class OverlayOptions {
}
