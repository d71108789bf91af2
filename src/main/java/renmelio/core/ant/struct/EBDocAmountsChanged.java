/*
 * Describes a document added to or deleted from a module, naming the module number, the document
 * id and which change happened.
 */
package renmelio.core.ant.struct;

public class EBDocAmountsChanged {
    public enum enumUpdateType
    {
        update_add,
        update_del
    }

    public enumUpdateType bUpdateType;
    public int module;
    public int docId;

    public EBDocAmountsChanged(enumUpdateType updateType, int module, int docId) {
        this.bUpdateType = updateType;
        this.module = module;
        this.docId = docId;
    }
}
