/*
 * Mutable holder of a module type, document id and page id; the no-argument constructor leaves all
 * three at zero.
 */
package renmelio.base.enumeration;

public class EBConfSynchrChanged {

    public EBConfSynchrChanged() {
        super();
    }

    public EBConfSynchrChanged(byte nModuleType, int nDocId, int nPageId) {
        super();
        this.mnModuleType = nModuleType;
        this.mnDocId = nDocId;
        this.mnPageId = nPageId;
    }

    public byte mnModuleType;
    public int mnDocId;
    public int mnPageId;
}
