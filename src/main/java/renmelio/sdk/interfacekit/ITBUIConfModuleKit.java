package renmelio.sdk.interfacekit;

import renmelio.sdk.listener.ITBUIConfModuleListener;
import renmelio.sdk.listener.ITBUIConfRoleListener;
import renmelio.sdk.listener.ITBUIConfSYNCListener;
import renmelio.sdk.listener.ITBUIConfTalkModeListener;
import renmelio.sdk.listener.ITBUIUserStateChangeListener;

/**
 * 会议UI模块交互接口:初始化,创建,加入,退出会议及会议事件监听
 * */
public interface ITBUIConfModuleKit {
	/**
	 * 初始化模块
	 * @param json_init_cmd 初始化参数json
	 * @return 0成功,1已初始化,2参数错误
	 * */
	int initModule(String json_init_cmd);
	/**
	 * 反初始化模块
	 * @return 0成功,1未释放资源或未初始化
	 * */
	int unInitModule();
	/**
	 * 创建会议
	 * @return 0成功,1状态错误,2参数错误
	 * */
	int createConf(String json_cmd);
	/**
	 * 预加入会议(web服务)
	 * @return 0成功,1状态错误,2参数错误
	 * */
	int preJoinConf(String json_cmd);
	/**
	 * 加入会议,预加入成功后调用
	 * @return 0成功,1状态错误
	 * */
	int joinConf();
	/**
	 * 重新加入会议
	 * @return 0成功,1状态错误,3失败
	 * */
	int reJoinConf();
	/**
	 * 退出会议
	 * @param bCloseConf 是否关闭会议
	 * @return 0成功,1状态错误
	 * */
	int leaveConf(boolean bCloseConf);
	/**
	 * 设置会议选项
	 * @return 0成功,1未初始化
	 * */
	int setOption(String json_cmd);
	void setConfUISYNCListener(ITBUIConfSYNCListener listener);
	void setConfUIListener(ITBUIConfModuleListener listener);
	void setConfRoleListener(ITBUIConfRoleListener listener);
	void setConfTalkModeListener(ITBUIConfTalkModeListener listener);
	void setUserStateChangeListener(ITBUIUserStateChangeListener listener);
}
