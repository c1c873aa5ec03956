package quanovo;

import Jampack.H;
import Jampack.Parameters;
import Jampack.Times;
import Jampack.Z;
import Jampack.Zmat;
import Jampack.Zsvd;

import java.io.Serializable;
import java.util.Observable;

/*
 * SVD entity bean.
 * Singular Value Decomposition of the time series, ie the fid signal in NMR spectroscopy.
 */
public class SVDMVCModel extends Observable implements Serializable {
	private static final long serialVersionUID = 1L;
	
// private attributes    -  private class members
    private double[] fidRe;									// time series re or fid real part
    private double[] fidIm;									// time series im
    
    private int maxNbComplex;
    private int td;
    private int tdeff;
    private int n;
    private int m;
    private double[] eigenvalue;							// vector of singular values
    private double[] absorption=new double[maxNbComplex];	// Absorption and Dispersion
    private double[] dispersion=new double[maxNbComplex];
    private double anglePhi0;
    private double anglePhi1;
	/*  unitary matrices of the singular value decomposition
	 * ..........................................
	 * svd = U.S.V^H
	 * U is the left unitary matrix
	 * S is the diagonal matrix of the singular values
	 * V is the right unitary matrix
	 * ..........................................
	*/
    private Zmat UU;
    private Zmat VV;
 
    // getter and setter functions    -  public class members
    public int getmaxNbComplex() {
        return maxNbComplex;
    }
    public int setmaxNbComplex(int n) {
        maxNbComplex = n;
        return n;
    }
    public int getmvalue() {
        return m;
    }
    public int setmvalue(int n) {
        m = n;
        return n;
    }
    public int getnvalue() {
        return n;
    }
    public int setnvalue(int i) {
        // With maxNbComplex 1024 and i 256, n is 769, so an n by 256 matrix uses exactly n+m-1 =
        // 1024 points.
        n = maxNbComplex-i+1;
        return n;
    }
    public int getTD() {
        return td;
    }
    public int setTD(int n) {
        td = n;
        return n;
    }
    public int getTDeff() {
        return tdeff;
    }
    public int setTDeff(int n) {
        tdeff = n;
        return n;
    }
    public double[] getfidRe() {
        return fidRe;
    }
    public double[] setfidRe(double[] d) {
        fidRe = d;
        return d;
    }
    public double[] getfidIm() {
        return fidIm;
    }
    public double[] setfidIm(double[] d) {
        fidIm = d;
        return d;
    }
    public double[] getSVD() {
        return eigenvalue;
    }
    public double[] setSVD(double[] s) {
        eigenvalue = s;
        return s;
    }
    public double[] getAbsorption() {
        return absorption;
    }
    public double[] setAbsorption(double[] d) {
        absorption = d;
        return d;
    }
    public double[] getDispersion() {
        return dispersion;
    }
    public double[] setDispersion(double[] d) {
        dispersion = d;
        return d;
    }
    public double getPhi0() {
        return anglePhi0;
    }
    public double setPhi0(double d) {
        anglePhi0 = d;
        return d;
    }
    public double getPhi1() {
        return anglePhi1;
    }
    public double setPhi1(double d) {
        anglePhi1 = d;
        return d;
    }


    // public class methods

	public void essaisetBaseIndex()
	throws Jampack.JampackException {
		// Every get and put here indexes from 0, so this must run before essaiZsvd and createFID.
		// MAXITER is static, so the raised cap applies to every Zsvd.
		Parameters.setBaseIndex(0);	
		Zsvd.MAXITER = 10000;	
	}
    

    
    /**
     * Builds the n by m Hankel matrix h[l][j] = fid[l+j] from the first n+m-1 points, then keeps
     * its singular vectors and values.
     */
    public void essaiZsvd()
    throws Jampack.JampackException {
    	Z[][] h = new Z[n][m];
    	int i = 0;
		for (int j = 0; j < m; j++) {
            h [0][j] = new Z(fidRe[i],fidIm[i]);   i++;
        }
        for (int l = 1; l < n; l++) {
			h [l][m-1] = new Z(fidRe[i],fidIm[i]);   i++; 
        }
        for (int l = 1; l < n; l++) {
		    for (int j = 0; j < m-1; j++) {
				h[l][j] = h[l-1][j+1];
			}
        }
        Zmat zmat = new Zmat(h);
		
        Zsvd svd = new Zsvd(zmat);
    	UU = svd.U;
		VV = svd.V;
		// Reads m singular values, so m must not exceed n.
		double[] dd = new double[m];
		for (int k = 0; k < m; k++) {
			dd[k] = svd.S.get(k).re;
		}
		eigenvalue = dd;
    }
    

    /**
     * Rebuilds U·S·V^H from the current singular values, so changes made through setSVD shape the
     * result, then averages each anti-diagonal into one point.
     */
    public void createFID()  // from svd calculate FID
    throws Jampack.JampackException {

		Zmat Sm = new Zmat(n, m);
		Z zt = new Z(0.0,0.0);
		for (int i = 0; i < m; i++) {
			zt.re = eigenvalue[i];
			Sm.put(i, i, zt);
		}
		Zmat h = Times.o(Times.o(UU,Sm),H.o(VV)); // order is important
		
		// h is the matrix rebuilt from the stored singular values.
		
		for (int i = 0; i < maxNbComplex; i++) {
			// Each entry below is an accumulator, so stale values would leak into the averages.
			fidRe[i] = 0;   //  reset the fid before averaging
			fidIm[i] = 0;
		}
		// Anti-diagonal l here holds only l+1 entries.
		for (int l = 0; l < m - 1; l++)  //  fill xy in the left up triangular part
        {
			for (int i = 0; i <= l; i++)   // sum along the anti-diagonal
            {
				fidRe[l] += h.get(l-i, i).re;
				fidIm[l] += h.get(l-i, i).im;
			}
			fidRe[l] /= l+1;    // divide by the 'real' number of elements in each diag.
			fidIm[l] /= l+1;
		}

		// Needs n >= m; these anti-diagonals hold m entries each.
		for (int l = 0; l <= n - m ; l++) // fill along the full-length anti-diagonals
        {
			for (int i = 0; i < m; i++)   // sum along the anti-diagonal
            {
				fidRe[m - 1 + l] += h.get(m-1+l-i, i).re;
				fidIm[m - 1 + l] += h.get(m-1+l-i, i).im;
			}
			fidRe[m-1+l] /= m;
			fidIm[m-1+l] /= m;
		}

		// With n=4 and m=2, fid[4] comes only from h(3,1).
		for (int l = 0; l < m-1; l++)   // fill in the right lower triangular part
        {
			for (int i = 0; i < m-1-l; i++)   // sum along the anti-diagonal
            {
				fidRe[n+l] += h.get(n-m+1+l+i, m-1-i).re;
				fidIm[n+l] += h.get(n-m+1+l+i, m-1-i).im;
			}
			fidRe[n+l] /= m-1-l;
			fidIm[n+l] /= m-1-l;
		}
	 }


}
