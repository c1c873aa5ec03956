// Stand-in for the Jampack matrix package, which no registry serves: holds only what fidsvd calls.
package Jampack;

/*
 * A complex number with mutable parts.
 */
public class Z {
	public double re;
	public double im;

	public Z(double re, double im) {
		this.re = re;
		this.im = im;
	}
}
