/*
 * Declares setters for a stroke's color, type and a float width.
 */
package renmelio.core.antEx.paintboard.drawmodule.interfacekit;

public interface AntStrokeConfigListener {
	public void setStrokeColor(int color);
	public void setStrokeType(int strokeType);
	public void setStrokeWidth(float width);
}
