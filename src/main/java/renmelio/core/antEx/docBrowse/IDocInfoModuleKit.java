package renmelio.core.antEx.docBrowse;

/**
 * 文档信息模块
 */
public interface IDocInfoModuleKit {
	/** 文档数量 */
	int getDocumentCount();
}
