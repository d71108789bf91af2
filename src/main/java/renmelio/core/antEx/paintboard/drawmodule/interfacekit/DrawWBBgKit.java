/*
 * Declares a background drawer backed by an image cache. Entries are added, removed or modified
 * one CAntWBBgPicInfo at a time, each call returning a boolean, after the cache context is created
 * for a size.
 */
package renmelio.core.antEx.paintboard.drawmodule.interfacekit;

import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;

import tb.base.utils.TBSize;

public interface DrawWBBgKit{
		public boolean clear();
		public void createBgCacheContext(TBSize bgSize);
		public boolean addImageCache(CAntWBBgPicInfo picInfo);
		public boolean removeImageCache(CAntWBBgPicInfo oInfo);
		public boolean modifyImageCache(CAntWBBgPicInfo picInfo);
		//绘制背景缓冲
		public void drawOldBgModule(int offsetX, int offsetY, int width);
}
