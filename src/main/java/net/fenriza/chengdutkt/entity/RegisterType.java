/*
 * Maps integer register type codes to enum values.
 */
package net.fenriza.chengdutkt.entity;

public enum RegisterType {
    PHONE,
    EMAIL,
    TAOBAO;

    /**
     * Codes 1, 2 and 3 give the three constants in declaration order; any other value, such as 0
     * or 7, falls back to PHONE.
     */
    public static RegisterType getRegisterType(int type) {
        RegisterType invoiceType;
        switch (type) {
            case 1:
                invoiceType = PHONE;
                break;
            case 2:
                invoiceType = EMAIL;
                break;
            case 3:
                invoiceType = TAOBAO;
                break;
            default:
                invoiceType = PHONE;
        }

        return invoiceType;
    }
}
