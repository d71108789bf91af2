/*
 * Declares paired setup and teardown steps: module init/uninit and resource create/destroy.
 */
package renmelio.base;

public interface ITBBaseModule {

    void initModule();
    void unInitModule();
    void createResource();
    void destroyResource();
}
