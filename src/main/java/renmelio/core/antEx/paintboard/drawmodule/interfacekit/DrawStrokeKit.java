/*
 * Declares a stroke-drawing surface. It clears the surface, creates a cache context of a given
 * size, sets a scale, draws one CTBAntObj and draws the cached strokes at an offset and width.
 */
package renmelio.core.antEx.paintboard.drawmodule.interfacekit;

import com.tb.conf.api.struct.ant.CTBAntObj;

import tb.base.utils.TBSize;

public interface DrawStrokeKit {
	public boolean clearContent();
	public void createAnnotateCacheContext(TBSize size,boolean isInitClear);
	public void setScale(float scale);
	
	public void drawOldStrokeModule(int offsetX, int offsetY, int width);
	public boolean drawStroke(CTBAntObj antObj);

}
