/*
 * Holds one host's settings and converts them to and from a single "<l>"-separated line for SQLite
 * storage; compareTo orders hosts by number, which Save fills from the host's current position in
 * Hosts.
 */
package com.dv.get.down;

public class Host implements Comparable<Object> {

//*-----------------------------------------------------------------------*/

	public volatile Long id = (long) -1;
	
	public volatile String
		host = "", path = "",
		catalog = "", useragent = "";

	public volatile Integer
		loads = 0, threads = 0, number = 0;
	
//*-----------------------------------------------------------------------*/

	public synchronized void Load(String lines) {
		
    	// Six fields are required and a seventh, when present, sets number, which otherwise stays
    	// 0; a missing field or a non-numeric count throws.
    	String[] s = lines.split("<l>");
    	
    	host = s[0]; path = s[1];
    	catalog = s[2]; useragent = s[3];
		
    	loads = Integer.parseInt(s[4]);
    	threads = Integer.parseInt(s[5]);
    	if (s.length >= 7) number = Integer.parseInt(s[6]);
    	
	}
	
//*-----------------------------------------------------------------------*/

	public synchronized String Save() {
		// The last field is the current position from Hosts.getPos, not the number field, so
		// sorting a reload with compareTo restores this list order.
		return new StringBuilder()
			.append(host).append("<l>")
			.append(path).append("<l>")
			.append(catalog).append("<l>")
			.append(useragent).append("<l>")
			.append(loads).append("<l>")
			.append(threads).append("<l>")
			.append(Hosts.getPos(this))
			.toString();
	}
	
//*-----------------------------------------------------------------------*/
	
	@Override
    public int compareTo(Object another) {
		return number > ((Host) another).number
			? 1 : number < ((Host) another).number
			? -1 : 0;
    }
	
//*-----------------------------------------------------------------------*/

}
