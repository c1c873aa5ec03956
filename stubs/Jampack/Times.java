// Stand-in for the Jampack matrix package, which no registry serves: holds only what fidsvd calls.
package Jampack;

/*
 * Matrix product.
 */
public class Times {

	public static Zmat o(Zmat a, Zmat b)
	throws JampackException {
		if (a.nc != b.nr) {
			throw new JampackException("Unconformity in Times.o: " + a.nc + " columns times " + b.nr + " rows");
		}
		Zmat c = new Zmat(a.nr, b.nc);
		for (int i = 0; i < a.nr; i++) {
			for (int k = 0; k < a.nc; k++) {
				double ar = a.re[i][k];
				double ai = a.im[i][k];
				if (ar == 0 && ai == 0) continue;
				for (int j = 0; j < b.nc; j++) {
					c.re[i][j] += ar*b.re[k][j] - ai*b.im[k][j];
					c.im[i][j] += ar*b.im[k][j] + ai*b.re[k][j];
				}
			}
		}
		return c;
	}
}
