/*
 * Three drug forms, each holding a Chinese label that only getValue exposes by numeric code.
 */
package net.fenriza.chengdutkt.enums;

public enum DrugType {

    HERBAL("草药"), GRAIN("颗粒"), PLASTER("膏方");

    private String name;

    private DrugType(String drugName) {
        this.name = drugName;
    }

    /**
     * Codes 1 to 3 follow declaration order; any other code, such as 0, yields the herbal label.
     */
    public static String getValue(int status) {
        switch (status) {

            case 1:
                return HERBAL.name;
            case 2:
                return GRAIN.name;
            case 3:
                return PLASTER.name;
            default:
                return HERBAL.name;
        }
    }
}
