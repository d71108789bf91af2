package renmelio.sdk.interfacekit;

/**
 * 会议工具条UI模块交互接口
 * */
public interface ITBUIConfToolbarModuleKit {
}
