// Stand-in for the Jampack matrix package, which no registry serves: holds only what fidsvd calls.
// The decomposition itself is handed to ojAlgo.
package Jampack;

import java.util.ArrayList;
import java.util.List;

import org.ojalgo.array.Array1D;
import org.ojalgo.matrix.decomposition.SingularValue;
import org.ojalgo.matrix.store.GenericStore;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.scalar.ComplexNumber;

/*
 * Singular value decomposition A = U.S.V^H of a complex matrix, with the full square U and V
 * and the singular values in descending order.
 */
public class Zsvd {
	public static int MAXITER;	// kept for callers: ojAlgo applies its own iteration limit

	public Zmat U;
	public Zmat V;
	public List<Z> S = new ArrayList<Z>();

	public Zsvd(Zmat A)
	throws JampackException {
		GenericStore<ComplexNumber> a = GenericStore.C128.make(A.nr, A.nc);
		for (int i = 0; i < A.nr; i++) {
			for (int j = 0; j < A.nc; j++) {
				a.set(i, j, ComplexNumber.of(A.re[i][j], A.im[i][j]));
			}
		}
		SingularValue<ComplexNumber> svd = SingularValue.C128.make(a, true);
		if (!svd.decompose(a)) {
			throw new JampackException("Zsvd: the decomposition failed");
		}
		U = copy(svd.getU());
		V = copy(svd.getV());
		Array1D<Double> s = svd.getSingularValues();
		for (int k = 0; k < s.size(); k++) {
			S.add(new Z(s.get(k), 0.0));
		}
	}

	private static Zmat copy(MatrixStore<ComplexNumber> m) {
		Zmat z = new Zmat((int) m.countRows(), (int) m.countColumns());
		for (int i = 0; i < z.nr; i++) {
			for (int j = 0; j < z.nc; j++) {
				ComplexNumber c = m.get(i, j);
				z.re[i][j] = c.getReal();
				z.im[i][j] = c.getImaginary();
			}
		}
		return z;
	}
}
