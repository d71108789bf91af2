/*
 * Contract of the paint board view: bitmap layers, the shared draw matrix and its scale limits,
 * view and bitmap sizes, annotation mode, listener registration, and the calls that sync, decode
 * and redraw.
 */
package renmelio.core.antEx.paintboard.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public interface AntPaintBoardViewKit {
    public void setBackgroundBitmap(Bitmap background, String decoderPath, int nSampleSize);//初始化的时候传路径

    public boolean isBackgroundBitmapNull();

    public void setAnnotationBitmap(Bitmap annotation);

    public Bitmap getBackgroundBitmap();

    public Bitmap getAnnotationBitmap();

    public void setBitmapRotation(int nRotation, boolean bCounterclockwise);//矫正

    public Matrix getBitmapMatrix();

    public RectF getDisplayRect();

    public void invalidateView();

    public float getBitmapScale();//缩放比率

    public float getMinScale();

    public float getMaxScale();

    public int getBackgroundBitmapWidth();

    public int getBackgroundBitmapHeight();

    public int getViewWidth();

    public int getViewHeight();

    public void setAnnotation(boolean bAnnotationMode);

    public boolean isAnnotation();

    public void setImageZoomViewListener(AntPaintBoardView.IImageZoomViewListener listener);

    /**
     * Shows the given rectangle of background bitmap pixels, fitted to the view within the scale
     * limits.
     */
    public void showContentSync(Rect rectShow);

    /**
     * Decodes the current view and reports the visible region to the listener.
     */
    public void allAnimationIsFinished();//动画结束解码

    public void drawPathOnScreen(Path pathSelf, Paint paint);

    public void setTemporaryPath(Path path);

}
