/*
 * Describes a page added to or deleted from a document: module, docId and pageId together locate
 * the page, and the enum says which change happened.
 */
package renmelio.core.ant.struct;

public class EBPageAmountsChanged {
    public enum enumUpdateType
    {
        update_add,
        update_del
    }

    public enumUpdateType bUpdateType;
    public int module;
    public int docId;
    public int pageId;

    public EBPageAmountsChanged(enumUpdateType updateType, int module, int docId, int pageId) {
        this.bUpdateType = updateType;
        this.module = module;
        this.docId = docId;
        this.pageId = pageId;
    }
}
