/*
 * Four input kinds, each carrying a public numeric type from 0 to 3.
 */
package net.fenriza.chengdutkt.enums;

public enum InputType {

    TEXT(0), CHECK(1), RADIO(2), TEXTCHECK(3);

    public int type;

    private InputType(int type) {
        this.type = type;
    }
}
