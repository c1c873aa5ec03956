// Stand-in for the Jampack matrix package, which no registry serves: holds only what fidsvd calls.
package Jampack;

/*
 * Raised when a matrix operation cannot be carried out.
 */
public class JampackException extends Exception {
	private static final long serialVersionUID = 1L;

	public JampackException(String message) {
		super(message);
	}
}
