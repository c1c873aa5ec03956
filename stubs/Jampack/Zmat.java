// Stand-in for the Jampack matrix package, which no registry serves: holds only what fidsvd calls.
package Jampack;

import java.io.Serializable;

/*
 * A complex matrix, indexed from Parameters' base index.
 */
public class Zmat implements Serializable {
	private static final long serialVersionUID = 1L;

	final int nr;	// number of rows
	final int nc;	// number of columns
	final double[][] re;
	final double[][] im;

	public Zmat(int nr, int nc) {
		this.nr = nr;
		this.nc = nc;
		re = new double[nr][nc];
		im = new double[nr][nc];
	}

	public Zmat(Z[][] a) {
		this(a.length, a[0].length);
		for (int i = 0; i < nr; i++) {
			for (int j = 0; j < nc; j++) {
				re[i][j] = a[i][j].re;
				im[i][j] = a[i][j].im;
			}
		}
	}

	public Z get(int i, int j) {
		int b = Parameters.baseIndex;
		return new Z(re[i-b][j-b], im[i-b][j-b]);
	}

	public void put(int i, int j, Z z) {	// copies z, which the caller may change afterwards
		int b = Parameters.baseIndex;
		re[i-b][j-b] = z.re;
		im[i-b][j-b] = z.im;
	}
}
