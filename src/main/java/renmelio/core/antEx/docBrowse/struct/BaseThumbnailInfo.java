/*
 * Plain data each thumbnail row shares: module, selection, document id, name.
 */
package renmelio.core.antEx.docBrowse.struct;

public class BaseThumbnailInfo {
    public int module;

    public boolean bSelect = false;
    public int docID;
    public String docName;
}
