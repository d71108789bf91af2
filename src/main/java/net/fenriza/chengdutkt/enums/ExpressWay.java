/*
 * Two delivery choices pairing a numeric type with a label; static helpers convert either way.
 */
package net.fenriza.chengdutkt.enums;

public enum ExpressWay {
    DISTRIBUTION(1, "送药上门"), SINCE(2, "自提");

    public int type;
    public String content;

    private ExpressWay(int type, String name) {
        this.type = type;
        this.content = name;
    }

    /**
     * Unknown codes return an empty string.
     */
    public static String getContent(int type) {
        switch (type) {
            case 1:
                return "送药上门";
            case 2:
                return "自提";
        }
        return "";
    }

    /**
     * Unknown labels default to 1; a null name throws NullPointerException.
     */
    public static int getType(String name) {
        switch (name) {
            case "送药上门":
                return 1;
            case "自提":
                return 2;
        }
        return 1;
    }
}
