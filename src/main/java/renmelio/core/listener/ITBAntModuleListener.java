/*
 * Declares the callbacks an implementer receives for background-picture additions, document or
 * page count changes, page deletions, status changes and partial content hiding.
 */
package renmelio.core.listener;

import com.tb.conf.api.struct.ant.CAntBgPicInfo;

public interface ITBAntModuleListener {
	boolean TbAntSink_OnAntBgPicAdd(CAntBgPicInfo tBgInfo, String temp);
	
	boolean TbAntSink_OnAntDocOrPageCountChange(); 
	
	void TbAntSink_OnAntPageDel(int docId, int pageNum, int pageTotalNum);

	boolean TbAntSink_OnAsAntStatusChanged(boolean isActive);

	boolean TbAntSink_OnAsAntASContentPartialHiding();
}
