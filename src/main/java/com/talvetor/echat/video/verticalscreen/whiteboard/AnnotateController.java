/*
 * Builds the annotation overlay, a hidden AnnotateContainer holding a sliding Panel, a whiteboard
 * area and a toolbar row, and drives it from callbacks of the RENMELIO annotation toolbar kit. The
 * constructor creates the views and the popups once. showAnnotate then attaches the whiteboard,
 * registers the kit listeners and fills the toolbar, and destroyRes undoes those steps, so the two
 * are called in pairs. Toolbar clicks and status bits from the kit decide which popup opens and
 * whether the panel is shown, hidden or closed. mnOrientation is set from outside; it picks one of
 * the two colour popups and is reapplied on every layout change.
 */
package com.talvetor.echat.video.verticalscreen.whiteboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetor.echat.R;

import java.util.List;

import renmelio.sdk.RENMELIO;
import renmelio.sdk.interfacekit.ITBUIAntToolbarModuleKit;
import renmelio.sdk.listener.ITBUIAntModuleKitListener;
import renmelio.sdk.listener.ITBUIAntToolbarModuleKitListener;

public class AnnotateController implements Panel.OnPanelListener {
	/**
	 * Holds the arrow and clear-screen toolbar items, which go here instead of into the main
	 * toolbar row.
	 */
	private ToolBarsMoreWnd mpopCleanScreen = null;
	/**
	 * These are the colour and line-width pickers for the two orientations, built with modes 0 and
	 * 1. Clicks in either one go through _setColor.
	 */
	private ToolbarsConfColorWnd mpopWndColorHorizontal = null;
	private ToolbarsConfColorWnd mpopWndColorVertical = null;

	private FrameLayout mAnnotateContainer = null;
	private Panel mAnnotatePanel = null;
	private LinearLayout mPanelContent = null;
	private ViewGroup mAnnotateContent = null;
	private ViewGroup mItemsContent = null;

	private Context mContext = null;

	// 0 = horizontal color window, 1 = vertical color window
	private int mnOrientation = 0;

	public AnnotateController(Context context) {
		mContext = context;

		mAnnotateContainer = new AnnotateContainer(mContext);
		mAnnotateContainer.setId(R.id.TB_ANNOTATE_VIEW_ID);
		// This class never changes the container's visibility again. Only the panel inside it is
		// shown or hidden by toolbar status.
		mAnnotateContainer.setVisibility(View.INVISIBLE);

		mAnnotatePanel = (Panel) mAnnotateContainer
				.findViewById(R.id.annotate_panel);
		// The panel animates with the bounce-out curve of BounceInterpolator.
		mAnnotatePanel.setInterpolator(new BounceInterpolator(
				EasingType.Type.OUT));
		mAnnotatePanel.setOnPanelListener(this);

		mPanelContent = (LinearLayout) mAnnotateContainer
				.findViewById(R.id.panelContent);
		mAnnotateContent = (ViewGroup) mAnnotateContainer
				.findViewById(R.id.annotate_content);
		mItemsContent = (ViewGroup) mAnnotateContainer
				.findViewById(R.id.itemsContent);
		// The popups must exist before the layout listener below can fire, because
		// _updatePopWndColor uses both colour popups without null checks.
		setColorPopwnd(mContext);
		setCleanScreenWnd(mContext);

		// Every relayout reruns _updatePopWndColor, so an open colour popup is swapped for the one
		// that matches mnOrientation.
		mAnnotateContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				_updatePopWndColor();
			}
		});

		// The page listener registered in showAnnotate writes to tvPageNum, so it has to be looked
		// up here first.
		tvPageNum = (TextView) mAnnotateContainer.findViewById(R.id.video_tv_page_num);

	}

	@Override
	public void onPanelClosed(Panel panel) {
		dismissPopWnd();
	}

	@Override
	public void onPanelOpened(Panel panel) {
	}
	
	private TextView tvPageNum = null;
	public void showAnnotate() {
		// Registers the page listener, then attaches the whiteboard and builds the toolbar. Page 3
		// of 10 is shown as "3/10".
		RENMELIO.getInstance().getWBUIModuleKit()
				.setAntModuleKitListener(new ITBUIAntModuleKitListener() {

					@Override
					public void TBUIAntModuleKit_OnCurrentPageIndexChanged(
							int nCurrentPageIndex, int nTotalPageCount) {
						tvPageNum.setText(nCurrentPageIndex + "/"+nTotalPageCount);
					}
				});
		
		showWhiteboard();
		initAntToolbar();
	}

	/**
	 * Dismisses the popups, clears both kit listeners, and empties the whiteboard and toolbar
	 * groups. It resets the orientation to 0, so the next showAnnotate starts with the horizontal
	 * colour popup.
	 */
	public void destroyRes() {
		dismissPopWnd();
		RENMELIO.getInstance().getWBUIModuleKit().setAntModuleKitListener(null);
		removeWhiteboard();
		destroyAntToolbar();
		mnOrientation = 0;
	}

	public View getAnnotateContainer() {
		return mAnnotateContainer;
	}

	/**
	 * _updatePopWndColor handles only 0 and 1, while showColorPopwnd treats any value other than 0
	 * like 1. A new value takes effect at the next layout change or colour-popup toggle.
	 */
	public void setOrientation(int orientation) {
		mnOrientation = orientation;
	}

	/**
	 * Moves an open colour popup to the current orientation, anchored to the pen-settings item.
	 * Example: setting the orientation to 1 while the horizontal popup is open dismisses it and
	 * opens the vertical one. If neither popup is open, nothing happens.
	 */
	private void _updatePopWndColor() {
		boolean bHorizontalShow = mpopWndColorHorizontal.isShow();
		boolean bVerticalShow = mpopWndColorVertical.isShow();
		if (mnOrientation == 1
				&& bHorizontalShow) {
			mpopWndColorHorizontal.dismiss();
			if (!bVerticalShow) {
				mpopWndColorVertical.showWnd(mItemsContent
						.findViewById(R.id.tb_item_id_penset));
			}
		} else if (mnOrientation == 0
				&& bVerticalShow) {
			mpopWndColorVertical.dismiss();
			if (!bHorizontalShow) {
				mpopWndColorHorizontal.showWnd(mItemsContent
						.findViewById(R.id.tb_item_id_penset));
			}
		}
	}

	/**
	 * Gives mAnnotateContent to the whiteboard kit as its parent view group; removeWhiteboard
	 * later empties that group.
	 */
	private void showWhiteboard() {
		RENMELIO.getInstance().getWBUIModuleKit()
				.setWhiteBoardViewParentView(mAnnotateContent);
	}

	private void removeWhiteboard() {
		mAnnotateContent.removeAllViews();
	}

	private void initAntToolbar() {
		ITBUIAntToolbarModuleKit antToolbarModule = RENMELIO.getInstance()
				.getAntToolbarModuleKit();
		antToolbarModule
				.setAntToolbarModuleKitListener(new AntToolbarModuleKitListener());

		createAntToolbarItems();

		// set color
		{
			// These stroke colour indices must match the ones in _setColor (1 red, 2 blue, 3
			// black, 4 yellow, 5 green); otherwise a swatch would apply a different colour from
			// the one it shows.
			mpopWndColorHorizontal
					.setColorBlack(antToolbarModule.getStrokeColor(3));
			mpopWndColorHorizontal
					.setColorBlue(antToolbarModule.getStrokeColor(2));
			mpopWndColorHorizontal
					.setColorGreen(antToolbarModule.getStrokeColor(5));
			mpopWndColorHorizontal
					.setColorYellow(antToolbarModule.getStrokeColor(4));
			mpopWndColorHorizontal
					.setColorRed(antToolbarModule.getStrokeColor(1));

			mpopWndColorVertical.setColorBlack(antToolbarModule
					.getStrokeColor(3));
			mpopWndColorVertical.setColorBlue(antToolbarModule
					.getStrokeColor(2));
			mpopWndColorVertical.setColorGreen(antToolbarModule
					.getStrokeColor(5));
			mpopWndColorVertical.setColorYellow(antToolbarModule
					.getStrokeColor(4));
			mpopWndColorVertical.setColorRed(antToolbarModule
					.getStrokeColor(1));
		}
	}

	private void destroyAntToolbar() {
		ITBUIAntToolbarModuleKit antToolbarModule = RENMELIO.getInstance()
				.getAntToolbarModuleKit();
		// Unlike initAntToolbar, this tolerates a missing kit. In that case the toolbar group and
		// the clean-screen popup are left as they are.
		if (antToolbarModule != null) {
			antToolbarModule.setAntToolbarModuleKitListener(null);
			destroyAntToolbarItems();
		}
	}

	private void createAntToolbarItems() {
		TextView pen = null;
		TextView penset = null;
		TextView eraser = null;
		TextView txtScan = null;

		// bit mask of the toolbar items to create
		int nShowItems = 63;
		// Sorts the kit's items by id. Four of them get equal-weight layout params for the toolbar
		// row, the arrow and clear-screen items go into the clean-screen popup, and any other id
		// is ignored.
		List<TextView> list = RENMELIO.getInstance().getAntToolbarModuleKit()
				.createItems(nShowItems);
		for (TextView item : list) {
			if (item.getId() == R.id.tb_item_id_pen) {
				_setToolBarItemLayoutParams(item);
				pen = item;
			} else if (item.getId() == R.id.tb_item_id_penset) {
				_setToolBarItemLayoutParams(item);
				penset = item;
			} else if (item.getId() == R.id.tb_item_id_rubber) {
				_setToolBarItemLayoutParams(item);
				eraser = item;
				eraser.setBackgroundResource(R.drawable.gh_cm_selector_video_annotate_eraser_bg);
			} else if (item.getId() == R.id.tb_item_id_arrow) {
				mpopCleanScreen.addItemIndicate(item);
			} else if (item.getId() == R.id.tb_item_id_clear_screen) {
				mpopCleanScreen.addItemClearScreen(item);
			} else if (item.getId() == R.id.tb_item_id_browse_doc) {
				_setToolBarItemLayoutParams(item);
				txtScan = item;
			}
		}

		// The four items are added in a fixed order (browse, pen, eraser, pen settings), whatever
		// order the kit returned them in. Each of the four has to be present in the list.
		mItemsContent.addView(txtScan);
		mItemsContent.addView(pen);
		mItemsContent.addView(eraser);
		mItemsContent.addView(penset);

	}

	private void destroyAntToolbarItems() {
		// Empties the row so that a later createAntToolbarItems starts from no items.
		mItemsContent.removeAllViews();
		mpopCleanScreen.clearRes();
	}

	private void setColorPopwnd(Context context) {

		mpopWndColorHorizontal = new ToolbarsConfColorWnd(context, 0);
		mpopWndColorHorizontal
				.setOnActionItemClickListener(new ToolbarsConfColorWnd.OnActionItemClickListener() {

					@Override
					public void onItemClick(ToolbarsConfColorWnd source,
							View view) {
						// A click applies the chosen colour or line width and then closes
						// whichever colour popup is open.
						_setColor(view);
						dismissColorPopwnd();
					}
				});

		mpopWndColorVertical = new ToolbarsConfColorWnd(context, 1);
		mpopWndColorVertical
				.setOnActionItemClickListener(new ToolbarsConfColorWnd.OnActionItemClickListener() {

					@Override
					public void onItemClick(ToolbarsConfColorWnd source,
							View view) {
						_setColor(view);
						dismissColorPopwnd();
					}
				});

	}

	private void setCleanScreenWnd(Context context) {
		mpopCleanScreen = new ToolBarsMoreWnd(context, 0);
	}

	/**
	 * Works as a toggle. With no colour popup open, it opens the one for mnOrientation (0 is
	 * horizontal, any other value is vertical). With either one open, it closes every open one and
	 * opens none.
	 */
	private void showColorPopwnd(View view) {
		boolean bHorizontalShow = mpopWndColorHorizontal.isShow();
		boolean bVerticalShow = mpopWndColorVertical.isShow();
		if (!bHorizontalShow && !bVerticalShow) {
			if (mnOrientation == 0) {
				mpopWndColorHorizontal.showWnd(view);
			} else {
				mpopWndColorVertical.showWnd(view);
			}
		} else {
			if (bHorizontalShow) {
				mpopWndColorHorizontal.dismiss();
			}
			if (bVerticalShow) {
				mpopWndColorVertical.dismiss();
			}
		}
	}

	private void dismissColorPopwnd() {
		if (mpopWndColorHorizontal != null && mpopWndColorHorizontal.isShow()) {
			mpopWndColorHorizontal.dismiss();
		}

		if (mpopWndColorVertical != null && mpopWndColorVertical.isShow()) {
			mpopWndColorVertical.dismiss();
		}
	}

	private void showCleanWnd(View view) {
		if (mpopCleanScreen.isShow()) {
			mpopCleanScreen.dismiss();
		} else {
			mpopCleanScreen.showWnd(view);
		}
	}

	private void dismissCleanWnd() {
		if (mpopCleanScreen != null && mpopCleanScreen.isShow()) {
			mpopCleanScreen.dismiss();
		}
	}

	/**
	 * Public, so the host can close both kinds of popup. The panel, toolbar clicks and status
	 * changes call it too.
	 */
	public void dismissPopWnd() {
		dismissCleanWnd();
		dismissColorPopwnd();
	}

	private class AntToolbarModuleKitListener implements
			ITBUIAntToolbarModuleKitListener {
		@Override
		public void ITBUIAntToolbarModuleKitListener_ItemClick(View item) {
			// Every item except pen settings closes both popups. Pen settings closes only the
			// clean-screen popup and then toggles the colour popup.
			int nID = item.getId();
			if (nID == R.id.tb_item_id_pen) {
				dismissPopWnd();
			} else if (nID == R.id.tb_item_id_penset) {
				dismissCleanWnd();

				showColorPopwnd(item);
			} else if (nID == R.id.tb_item_id_rubber) {
				dismissPopWnd();
			} else if (nID == R.id.tb_item_id_arrow) {
				dismissPopWnd();
			} else if (nID == R.id.tb_item_id_clear_screen) {
				dismissPopWnd();
			} else if (nID == R.id.tb_item_id_browse_doc) {
				dismissPopWnd();

				Intent startConfDataBrowser = new Intent(mContext,
						ConfDataBrowserActivity.class);
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity,
				// such as an application context.
				startConfDataBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(startConfDataBrowser);
			}
		}

		@Override
		public void ITBUIAntToolbarModuleKitListener_ToolbarStatus(
				int antToolbarStatus) {
			// The bits are read through AntToolbarStatusConfig and checked in this order: 8 closes
			// a visible, open panel, 1 shows the panel and 2 hides it. Example: 9 on a visible,
			// open panel closes it and leaves it visible, while 3 shows the panel and then hides
			// it, so it ends up invisible.
			int nStatus = antToolbarStatus;
			// 0~3比特位:BEGIN
			dismissPopWnd();
			if (AntToolbarStatusConfig.isNeedPush(nStatus)) {
				if (mAnnotatePanel.getVisibility() == View.VISIBLE) {
					if (mAnnotatePanel.isOpen()) {
						mAnnotatePanel.setOpen(false, false);
					}
				}
			}
			if (AntToolbarStatusConfig.isNeedShow(nStatus)) {
				if (mAnnotatePanel.getVisibility() != View.VISIBLE)
					mAnnotatePanel.setVisibility(View.VISIBLE);
			}
			if (AntToolbarStatusConfig.isNeedHide(nStatus)) {
				if (mAnnotatePanel.getVisibility() == View.VISIBLE)
					mAnnotatePanel.setVisibility(View.INVISIBLE);
			}
			// 0~3比特位:END
		}
	}

	// *********private function***********//
	private void _setToolBarItemLayoutParams(TextView item) {
		// Weight 1 with wrap-content width shares the spare row width equally among the items. The
		// margins are raw pixels: 6 on the left and right, 12 on the top and bottom.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		int nMarign = 6;
		layoutParams.setMargins(nMarign, 12,
				nMarign, 12);
		item.setLayoutParams(layoutParams);
	}

	private void _setColor(View view) {

		ITBUIAntToolbarModuleKit antToolbarModule = RENMELIO.getInstance()
				.getAntToolbarModuleKit();

		// Colour swatches map to stroke colour indices 1 to 5, and the two line-style rows map to
		// widths 1 and 2. Any other view id changes nothing.
		if (view.getId() == R.id.toolbar_view_color_red) {
			antToolbarModule.setStrokeColor(1);
		} else if (view.getId() == R.id.toolbar_view_color_blue_dark) {
			antToolbarModule.setStrokeColor(2);
		} else if (view.getId() == R.id.toolbar_view_color_black) {
			antToolbarModule.setStrokeColor(3);
		} else if (view.getId() == R.id.toolbar_view_color_yellow) {
			antToolbarModule.setStrokeColor(4);
		} else if (view.getId() == R.id.toolbar_view_color_green_dark) {
			antToolbarModule.setStrokeColor(5);
		} else if (view.getId() == R.id.toolbar_ll_line_style_one) {
			antToolbarModule.setStrokeWidth(1);
		} else if (view.getId() == R.id.toolbar_ll_line_style_two) {
			antToolbarModule.setStrokeWidth(2);
		}
	}
}
