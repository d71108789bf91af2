/*
 * Wraps a single enable or disable flag for video.
 */
package renmelio.base.enumeration;

public class EBVideoEnable {
	
	public boolean mbEnable = false;
	
	public EBVideoEnable(boolean bEnable){
		mbEnable = bEnable;
	}

}
