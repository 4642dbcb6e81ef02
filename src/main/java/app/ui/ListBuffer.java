/*
 * Holds a single untyped ArrayList, created empty by either constructor.
 */
package app.ui;

import java.util.ArrayList;

final class ListBuffer {
	public ArrayList items;

	private ListBuffer() {
		items = new ArrayList();
	}

	ListBuffer(int i) {
		this();
	}

}
