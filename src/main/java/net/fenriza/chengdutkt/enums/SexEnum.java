/*
 * Three sex categories, each with a package-private numeric key and label, converted by the static
 * helpers.
 */
package net.fenriza.chengdutkt.enums;

public enum SexEnum {
    MALE(1, "男"), FEMALE(2, "女"), UNKNOW(3,"未知");

    int key;
    String value;

    private SexEnum(int key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Any other label maps to 3; null throws NullPointerException.
     */
    public static int getKey(String value) {
        switch (value) {
            case "男":
                return 1;
            case "女":
                return 2;
        }
        return 3;
    }

    /**
     * Keys other than 1 or 2 give the UNKNOW label.
     */
    public static String getValue(int key) {
        switch (key) {
            case 1:
                return "男";
            case 2:
                return "女";
        }
        return "未知";
    }

}
