/*
 * Tracks a paint board view and a video view as children of a FrameLayout, keeping a reference to
 * each so callers can query or remove it later.
 */
package renmelio.core.antEx.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class AntViewContainer extends FrameLayout  {

    public AntViewContainer(Context context) {
        super(context);
    }

    /**
     * Adds with no null or duplicate check, unlike addPlayVideo; the reference is simply
     * overwritten.
     */
    public void addPaintBoardView(View paintView){
        mviewAntPaintBoard = paintView;
        super.addView(paintView);
    }
    public void removePaintBoardView() {
        removeView(mviewAntPaintBoard);
        mviewAntPaintBoard = null;
    }
    public View paintBoardView(){
        return mviewAntPaintBoard;
    }

    /**
     * Null is ignored and re-adding the tracked view is a no-op, so repeated calls never add it
     * twice.
     */
    public void addPlayVideo(View view){
        if(view!=null) {
            if(view==mviewPlayVideo)
                return;
            mviewPlayVideo = view;
            super.addView(view);
        }
    }
    /**
     * Removes only when given the tracked view; any other view, or null, leaves the layout
     * unchanged.
     */
    public void removePlayVideo(View view){
        if(view==mviewPlayVideo) {
            if (view != null) {
                mviewPlayVideo = null;
                removeView(view);
            }
        }
    }

    public View playVideoView(){
        return mviewPlayVideo;
    }

    private View mviewAntPaintBoard = null;
    private View mviewPlayVideo = null;
}
