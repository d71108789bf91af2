/*
 * Clickable conference toolbar image; its picture is centered and only shrinks to fit.
 */
package renmelio.core.confcontrol;

import android.content.Context;
import android.widget.ImageView;

/**
 * 会议工具条的菜单按钮
 */
public class TBMenuItem extends ImageView {

	public TBMenuItem(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_INSIDE);
		setClickable(true);
	}

}
