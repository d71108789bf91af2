package renmelio.core.antEx.toolbar;

import renmelio.sdk.listener.ITBUIAntToolbarModuleKitListener;

/**
 * 标注工具栏显示状态:把权限和内容的变化转换为工具栏状态比特位(1显示,2隐藏,4拉出,8拉回)通知监听者
 */
public class AntToolbarStatusModuleImpl implements IAntToolbarStatusKit {

	private static final int STATUS_SHOW = 1;
	private static final int STATUS_HIDE = 2;
	private static final int STATUS_PULL = 4;
	private static final int STATUS_PUSH = 8;

	private ITBUIAntToolbarModuleKitListener mListener = null;

	@Override
	public void setAntBarModuleKitListener(ITBUIAntToolbarModuleKitListener listener) {
		mListener = listener;
	}

	/**
	 * Gaining permission shows the bar and pulls it out.
	 */
	@Override
	public void openAnnotateBar(boolean bHasPermission) {
		if (bHasPermission) {
			_notifyStatus(STATUS_SHOW | STATUS_PULL);
		}
	}

	/**
	 * Losing permission pushes the bar back and hides it.
	 */
	@Override
	public void closeAnnotateBar(boolean bHasPermission) {
		if (!bHasPermission) {
			_notifyStatus(STATUS_PUSH | STATUS_HIDE);
		}
	}

	/**
	 * Annotatable content shows the bar only with permission; without it the bar is hidden.
	 */
	@Override
	public void showAnnotateBar(boolean bHasPermission) {
		_notifyStatus(bHasPermission ? STATUS_SHOW : STATUS_HIDE);
	}

	/**
	 * Content that cannot be annotated hides the bar whatever the permission.
	 */
	@Override
	public void hideAnnotateBar(boolean bHasPermission) {
		_notifyStatus(STATUS_PUSH | STATUS_HIDE);
	}

	private void _notifyStatus(int status) {
		if (mListener != null) {
			mListener.ITBUIAntToolbarModuleKitListener_ToolbarStatus(status);
		}
	}
}
