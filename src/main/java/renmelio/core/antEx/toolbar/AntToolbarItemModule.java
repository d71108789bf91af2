/*
 * Builds annotation toolbar items as TextViews on demand from a bit mask, caches them in fields,
 * and serves as their shared click listener. The click handler and the public select setters go
 * through _selectOnly, so these paths leave at most one of pen, rubber and arrow selected.
 * Pen-set, clear screen and browse doc carry no selection state here. Every state helper skips
 * items not yet created, so calls before createItems or after destroyItems do nothing. The
 * listener hears of every click, including clicks on items whose state this class does not track.
 */
package renmelio.core.antEx.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tb.tbconfsdk.R;

/**
 * 标注工具栏的item:创建item,维护画笔/橡皮擦/箭头的选中状态和可用状态,点击后通知监听者
 */
public class AntToolbarItemModule implements View.OnClickListener {

	/**
	 * 点击通知,在选中状态更新之后调用
	 */
	public interface AntMenuItemsModuleListener {
		/**
		 * Receives the clicked view itself; tell items apart by comparing it with the views
		 * createItems returned or by checking its id.
		 */
		void AntMenuItems_Click(View view);
	}

	// createItems的比特位
	private static final int ITEM_PEN = 1;
	private static final int ITEM_PENSET = 2;
	private static final int ITEM_RUBBER = 4;
	private static final int ITEM_ARROW = 8;
	private static final int ITEM_CLEAR_SCREEN = 16;
	private static final int ITEM_BROWSE_DOC = 32;

	/**
	 * Used only to construct the TextViews.
	 */
	private Context mContext;
	/**
	 * Null means clicks still update selection but notify nobody.
	 */
	private AntMenuItemsModuleListener mListener = null;

	/**
	 * Each item field stays null until createItems asks for that item and returns to null in
	 * destroyItems; the state helpers skip null fields.
	 */
	private TextView mitemPen = null;
	private TextView mitemPenSet = null;
	private TextView mitemRubber = null;
	private TextView mitemArrow = null;
	private TextView mitemClearScreen = null;
	private TextView mitemBrowseDoc = null;

	public AntToolbarItemModule(Context context) {
		mContext = context;
	}

	public void setAntMenuItemsModuleListener(AntMenuItemsModuleListener listener) {
		mListener = listener;
	}

	/**
	 * Items are made once and reused; the list follows the bit order pen, pen-set, rubber, arrow,
	 * clear screen, browse doc. For example 5 gives pen and rubber.
	 */
	public List<TextView> createItems(int type) {
		// A fresh list each call, so callers may change it without touching the cached items.
		List<TextView> list = new ArrayList<TextView>();
		if ((type & ITEM_PEN) != 0) {
			// Reusing the cached view keeps its selected and enabled state across calls, and the
			// same view comes back until destroyItems.
			if (mitemPen == null) {
				mitemPen = _createItem(R.id.tb_item_id_pen);
			}
			list.add(mitemPen);
		}
		if ((type & ITEM_PENSET) != 0) {
			if (mitemPenSet == null) {
				mitemPenSet = _createItem(R.id.tb_item_id_penset);
			}
			list.add(mitemPenSet);
		}
		if ((type & ITEM_RUBBER) != 0) {
			if (mitemRubber == null) {
				mitemRubber = _createItem(R.id.tb_item_id_rubber);
			}
			list.add(mitemRubber);
		}
		if ((type & ITEM_ARROW) != 0) {
			if (mitemArrow == null) {
				mitemArrow = _createItem(R.id.tb_item_id_arrow);
			}
			list.add(mitemArrow);
		}
		if ((type & ITEM_CLEAR_SCREEN) != 0) {
			if (mitemClearScreen == null) {
				mitemClearScreen = _createItem(R.id.tb_item_id_clear_screen);
			}
			list.add(mitemClearScreen);
		}
		if ((type & ITEM_BROWSE_DOC) != 0) {
			if (mitemBrowseDoc == null) {
				mitemBrowseDoc = _createItem(R.id.tb_item_id_browse_doc);
			}
			list.add(mitemBrowseDoc);
		}
		// A mask with none of the six bits, such as 0 or 64, gives an empty list.
		return list;
	}

	public void destroyItems() {
		// Click listeners are removed before the references are dropped, so a view still attached
		// somewhere no longer calls back into this module.
		TextView[] items = {mitemPen, mitemPenSet, mitemRubber, mitemArrow, mitemClearScreen, mitemBrowseDoc};
		for (TextView item : items) {
			if (item != null) {
				item.setOnClickListener(null);
			}
		}
		// After this, state helpers treat every item as absent, and the next createItems builds
		// new views.
		mitemPen = null;
		mitemPenSet = null;
		mitemRubber = null;
		mitemArrow = null;
		mitemClearScreen = null;
		mitemBrowseDoc = null;
	}

	/**
	 * Pen, rubber and arrow are exclusive: selecting one unselects the other two; a second click
	 * unselects it. The listener is told after the state changed.
	 */
	@Override
	public void onClick(View v) {
		// Views are compared by identity; a click on any other view, such as pen-set or clear
		// screen, changes no selection but still reaches the listener.
		if (v == mitemPen) {
			// Toggles: a selected pen becomes unselected, and an unselected pen becomes the only
			// selected item.
			_selectOnly(mitemPen, !mitemPen.isSelected());
		} else if (v == mitemRubber) {
			_selectOnly(mitemRubber, !mitemRubber.isSelected());
		} else if (v == mitemArrow) {
			_selectOnly(mitemArrow, !mitemArrow.isSelected());
		}
		if (mListener != null) {
			mListener.AntMenuItems_Click(v);
		}
	}

	/**
	 * 是否可以申请标注:可以申请时画笔可用
	 */
	public void canReuestAnnotation(boolean bCanRequest) {
		// Only the pen's enabled state changes; selection is untouched.
		_setEnabled(mitemPen, bCanRequest);
	}

	/**
	 * 所有标注item可用
	 */
	public void setAnnotateEnable() {
		// Enables the five annotation items and leaves selection as it is.
		setAnnotateState(true);
	}

	/**
	 * 标注item的可用状态,不可用时同时取消选中
	 */
	public void setAnnotateState(boolean bEnable) {
		// Browse doc is outside this group and keeps its enabled state.
		_setEnabled(mitemPen, bEnable);
		_setEnabled(mitemPenSet, bEnable);
		_setEnabled(mitemRubber, bEnable);
		_setEnabled(mitemArrow, bEnable);
		_setEnabled(mitemClearScreen, bEnable);
		// Disabling also unselects the three exclusive items; enabling leaves selection as it was.
		if (!bEnable) {
			_setSelected(mitemPen, false);
			_setSelected(mitemRubber, false);
			_setSelected(mitemArrow, false);
		}
	}

	/**
	 * 画笔设置item显示当前颜色:1红,2蓝,4黄,5绿,其它黑
	 */
	public void checkColor(int color) {
		// Before pen-set exists the color is not stored anywhere, so it will not be applied when
		// the item is created later.
		if (mitemPenSet == null) {
			return;
		}
		int colorValue = Color.BLACK;
		// For example color 3 falls to the default and shows black.
		switch (color) {
		case 1:
			colorValue = Color.RED;
			break;
		case 2:
			colorValue = Color.BLUE;
			break;
		case 4:
			colorValue = Color.YELLOW;
			break;
		case 5:
			colorValue = Color.GREEN;
			break;
		default:
			break;
		}
		mitemPenSet.setBackgroundColor(colorValue);
	}

	/**
	 * 画笔取消选中
	 */
	public void setStateFalse() {
		// Only the pen is cleared; rubber and arrow keep their state.
		_setSelected(mitemPen, false);
	}

	public void setPenStateTrue() {
		// Clears rubber and arrow first, as a click that selects the pen does.
		_selectOnly(mitemPen, true);
	}

	public void setRubberStateTrue() {
		_selectOnly(mitemRubber, true);
	}

	public void setRubberStateFalse() {
		_setSelected(mitemRubber, false);
	}

	public void setArrowStateFalse() {
		_setSelected(mitemArrow, false);
	}

	private TextView _createItem(int id) {
		// Each item gets the given resource id and this module as click listener, which onClick
		// relies on.
		TextView item = new TextView(mContext);
		item.setId(id);
		item.setOnClickListener(this);
		return item;
	}

	private void _selectOnly(TextView item, boolean bSelected) {
		// All three are cleared before the target is set, so passing false leaves none selected.
		_setSelected(mitemPen, false);
		_setSelected(mitemRubber, false);
		_setSelected(mitemArrow, false);
		_setSelected(item, bSelected);
	}

	/**
	 * Null items are ignored, so callers may run before the items exist.
	 */
	private void _setSelected(TextView item, boolean bSelected) {
		if (item != null) {
			item.setSelected(bSelected);
		}
	}

	private void _setEnabled(TextView item, boolean bEnabled) {
		if (item != null) {
			item.setEnabled(bEnabled);
		}
	}
}
