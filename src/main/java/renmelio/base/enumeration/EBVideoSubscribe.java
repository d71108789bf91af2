/*
 * Carries a user id, a channel id and whether to subscribe to or unsubscribe from that channel.
 */
package renmelio.base.enumeration;

public class EBVideoSubscribe {

    public short uid = 0;
    public int channelID = 0;
    public boolean bSubscribe = true;
    public EBVideoSubscribe(short uid,int nChanelID,boolean bSubscribe){
        this.uid = uid;
        this.channelID = nChanelID;
        this.bSubscribe = bSubscribe;
    }

}
