// Stand-in for the map SDK's drawing style: keeps the surface colour and line settings.
package com.baidu.mapapi.map;

public class Symbol {
	private Color surfaceColor;
	private int status;
	private int lineWidth;

	public void setSurface(Color color, int status, int lineWidth) {
		this.surfaceColor = color;
		this.status = status;
		this.lineWidth = lineWidth;
	}

	public class Color {
		public int red;
		public int green;
		public int blue;
		public int alpha;
	}
}
