/*
 * Frame layout that inflates its own layout and binds the zoomable image view from it into the
 * base class's shared-data field. It then defers the rest of set-up, teardown and sync handling to
 * ConfDsBaseFrameLayout.
 */
package renmelio.core.ant.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.TBSyncInfo;

import tb.tbconfsdk.R;

import renmelio.core.ant.view.zoom.ImageZoomView;

public class ConfDsView extends ConfDsBaseFrameLayout {

    public ConfDsView(Context context) {
        super(context);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.tb_ant_ds, this);
    }

    @Override
    public void init(TBConfMgr tbConfMgr, int color, int width, String szDirPath) {
        // The zoom view is looked up and given this view as its callback before super.init runs.
        mizvShareData = (ImageZoomView)this.findViewById(R.id.izv_ds);
        mizvShareData.setAnnoateCallback(this);
        super.init(tbConfMgr, color, width, szDirPath);
    }

    @Override
    public void unInit()
    {
        // The base teardown runs while the zoom view is still referenced, and only afterwards is
        // its callback cleared and the reference dropped.
        super.unInit();
        mizvShareData.setAnnoateCallback(null);
        mizvShareData = null;
    }

    @Override
    public boolean OnAntSyncInfoChanged(TBSyncInfo si) {
        super.OnAntSyncInfoChanged(si);

        // Reports the change as handled whatever the base class returned.
        return true;
    }

}
