/*
 * Builds, once when the class loads, a fixed array of eleven int ids that other code reads through
 * the public attrIds field.
 */
package info.selmevia.timetable;

public final class AttrIds 
{
	// attribute resource ids
	public static final int[] attrIds;
	  static
	  {
	    int[] ids = new int[11];
	    ids[0] = 2130968833;
	    ids[1] = 2130968834;
	    ids[2] = 2130968835;
	    ids[3] = 2130968836;
	    ids[4] = 2130968837;
	    ids[5] = 2130968838;
	    ids[6] = 2130968839;
	    ids[7] = 2130968840;
	    ids[8] = 2130968841;
	    ids[9] = 2130968842;
	    ids[10] = 2130968843;
	    attrIds = ids;
	  }
	}
