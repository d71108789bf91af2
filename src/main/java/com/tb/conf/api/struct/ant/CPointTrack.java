/*
 * Compares stroke points by x and y, so equal points match as set elements or map keys.
 */
package com.tb.conf.api.struct.ant;

/**
 * 笔迹点, in twips (1440 per inch).
 */
public class CPointTrack {
	public int x;
	public int y;

	public CPointTrack(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CPointTrack)) {
			return false;
		}
		CPointTrack other = (CPointTrack) o;
		return x == other.x && y == other.y;
	}

	@Override
	public int hashCode() {
		// (2,5) and (1,36) both hash to 67; equals tells them apart.
		return 31 * x + y;
	}
}
