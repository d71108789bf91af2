/*
 * Callbacks for the host or presenter role passing from one uid to another, and for the local
 * user's uid.
 */
package renmelio.sdk.listener;

/**
 * 会议角色事件回调
 */
public interface ITBUIConfRoleListener {
	void TbConfRole_OnRecvModifyHost(short uid_old, short uid_new);
	void TbConfRole_OnRecvModifyPresenter(short uid_old, short uid_new);
	void TbConfRole_OnRecvSelf(short uid);
}
