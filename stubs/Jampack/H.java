// Stand-in for the Jampack matrix package, which no registry serves: holds only what fidsvd calls.
package Jampack;

/*
 * Conjugate transpose.
 */
public class H {

	public static Zmat o(Zmat a) {
		Zmat h = new Zmat(a.nc, a.nr);
		for (int i = 0; i < a.nr; i++) {
			for (int j = 0; j < a.nc; j++) {
				h.re[j][i] = a.re[i][j];
				h.im[j][i] = -a.im[i][j];
			}
		}
		return h;
	}
}
