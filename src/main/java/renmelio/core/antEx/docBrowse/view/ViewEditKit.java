/*
 * Lets a thumbnail list be filled once, then changed item by item by index, with a separate call
 * for an empty list.
 */
package renmelio.core.antEx.docBrowse.view;

import java.util.List;

/**
 * 缩略图列表的编辑接口
 */
public interface ViewEditKit<T> {
	/** 初始化列表,pos为选中位置 */
	void initItem(List<T> list, int pos);
	void addItem(T info, int index);
	void deleteItem(int index);
	void updateItem(T info, int index);
	/** 选中状态改变 */
	void updateSelectItem(T info, int index);
	/** 列表为空 */
	void empty();
}
