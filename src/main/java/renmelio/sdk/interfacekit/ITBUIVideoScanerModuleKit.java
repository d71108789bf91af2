package renmelio.sdk.interfacekit;

/**
 * 扫描仪视频UI模块交互接口
 * */
public interface ITBUIVideoScanerModuleKit {
}
