/*
 * Marker type with no fields, so the type alone carries the information.
 */
package renmelio.core.ant.struct;

public class EBDelArrow {
	
}
