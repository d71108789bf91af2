/*
 * Carries one flag telling receivers whether the delete button should be shown.
 */
package renmelio.core.ant.struct;

/**
 * 恢复按钮显示状态
 */

public class EBMenuBarChange {
    public boolean bShowDelete = false;

    public EBMenuBarChange(boolean bshow)
    {
        bShowDelete = bshow;
    }
}
