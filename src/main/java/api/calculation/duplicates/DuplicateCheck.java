/*
 * Empty class whose constructor does nothing.
 */
package api.calculation.duplicates;

public class DuplicateCheck {

	
	public DuplicateCheck(){
		
	}
	
}
