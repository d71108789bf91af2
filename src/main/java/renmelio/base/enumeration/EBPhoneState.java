/*
 * Wraps one int phone state value given to the constructor.
 */
package renmelio.base.enumeration;

public class EBPhoneState {

    public int state = -1;
    public EBPhoneState(int _state){
        state = _state;
    }
}
