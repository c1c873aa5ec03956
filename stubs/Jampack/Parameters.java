// Stand-in for the Jampack matrix package, which no registry serves: holds only what fidsvd calls.
package Jampack;

/*
 * Global settings: the index of the first row and column used by Zmat.get and Zmat.put.
 */
public class Parameters {
	static int baseIndex = 1;

	public static void setBaseIndex(int b)
	throws JampackException {
		baseIndex = b;
	}
}
