/*
 * Declares how stroke settings are read and written: setters with matching getters for color, type
 * and an int width, plus a rotation in degrees and an arrow bitmap. The float-width listener is a
 * separate interface.
 */
package renmelio.core.antEx.paintboard.drawmodule.interfacekit;

import android.graphics.Bitmap;

public interface DrawStrokeConfigKit{
		public void setAntViewRotation(int AntViewRotationDegrees);//设置画笔画出的旋转角度
		public void setStrokeWidth(int w);//设置画笔宽度
		public void setStrokeColor(int dwColor);//设置颜色
		public int getStrokeColor();
		public void setStrokeType(int nStrokeType);
		public int getStrokeType();
		public int getStrokeWidth();
		public void setArrowImage(Bitmap arrowBitmap);
}
