/*
 * Callback interface with one boolean method for document or page count changes.
 */
package renmelio.core.antEx.listener;

/**
 * 文档或页数量改变通知
 */
public interface ITBAntDocChangeListener {
	boolean TBAntDocChange_OnAntDocOrPageCountChange();
}
