/*
 * Owns one AntViewContainer, moves it between parent views and forwards video and paint board
 * child views to it. unInitModule empties the container, detaches it from its parent and drops the
 * reference. The add and remove methods dereference the container directly, so they belong between
 * construction and unInitModule.
 */
package renmelio.core.antEx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import renmelio.core.view.AntViewContainer;

public class AntContainerModule {

    private AntViewContainer mAntViewContainer;

    public AntContainerModule(Context context)
    {
        mAntViewContainer = null;
        mAntViewContainer = new AntViewContainer(context);
    }

    public void unInitModule()
    {
        if (mAntViewContainer != null)
        {
            // Child views are cleared first, then the container itself is taken out of its parent.
            mAntViewContainer.removeAllViews();
            ViewGroup vg = (ViewGroup) mAntViewContainer.getParent();
            if (vg != null) {
                vg.removeView(mAntViewContainer);
            }
        }
        mAntViewContainer = null;
    }

    public ViewGroup getAntContainerView() {
        return mAntViewContainer;
    }

    /**
     * Attaching to a parent does nothing if the container is already attached there. Otherwise it
     * is first removed from its old parent, because an Android view can have only one parent, and
     * a null parent just detaches it.
     */
    public void setParentView(ViewGroup parent) {
        if (mAntViewContainer != null) {
            ViewGroup vg = (ViewGroup) mAntViewContainer.getParent();
            if (vg != null) {
                if (vg == parent) {
                    return;
                } else {
                    vg.removeView(mAntViewContainer);
                }
            }
            if (parent != null) {
                parent.addView(mAntViewContainer);
            }
        }
    }

    public void addVideoView(View view)
    {
        mAntViewContainer.addPlayVideo(view);
    }

    public void removeVideoView(View view)
    {
        mAntViewContainer.removePlayVideo(view);
    }

    public void addPaintBoardView(View view)
    {
        mAntViewContainer.addPaintBoardView(view);
    }

    public void removePaintBoardView()
    {
        mAntViewContainer.removePaintBoardView();
    }

}
