/*
 * Carries an add-or-delete notice for a background picture, pairing the kind of change with the
 * picture info it concerns.
 */
package renmelio.core.ant.struct;

import com.tb.conf.api.struct.ant.CAntBgPicInfo;

/**
 * 背景图片，更新通知
 */

public class EBBgPicAmountsChanged {

    public enum enumUpdateType
    {
       update_add,
       update_del
    }

    public enumUpdateType bUpdateType;
    public CAntBgPicInfo mantBgPicinfo;

    public EBBgPicAmountsChanged(enumUpdateType updateType, CAntBgPicInfo pc) {
        bUpdateType = updateType;
        mantBgPicinfo = pc;
    }
}
