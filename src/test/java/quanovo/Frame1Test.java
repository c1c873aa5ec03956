/*
 * Drives Frame1 end to end through its own components, clicking menu items and buttons with
 * doClick and reading results back from its text areas, fields and panel visibility. Each test
 * builds a 64-point complex signal from two decaying complex exponentials and writes it as
 * interleaved 32-bit integers in a temporary directory. It opens that file by replacing the
 * frame's file chooser. The usual chain is open, then SVD with 16 columns, then a Hankel rebuild
 * or a save, and each step relies on what the clicks before it left in the frame.
 */
package quanovo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/*
 * The jobs of the window, driven through Frame1's own menus, buttons and fields.
 */
class Frame1Test {

	/**
	 * Number of complex points; a file holds 8 * TD bytes, since each point is two 4-byte
	 * integers.
	 */
	static final int TD = 64;

	@TempDir
	Path dir;

	/**
	 * JUnit creates a new test instance for each test method, so every test gets a fresh frame.
	 */
	Frame1 frame = new Frame1();

	@AfterEach
	void close() {
		frame.dispose();
	}

	//------------------------------------------------------- helpers --------------------------------------------------------------
	// Two complex exponentials, noiseless; point t is {re, im}
	static double[] signal(int t) {
		// At t = 0 both cosines are 1 and both sines are 0, so the point is {30000, 0}; the second
		// term's imaginary part is negated, so it turns the opposite way.
		double a = 20000 * Math.exp(-0.02 * t), b = 10000 * Math.exp(-0.05 * t);
		return new double[] {a * Math.cos(0.3 * t) + b * Math.cos(0.9 * t), a * Math.sin(0.3 * t) - b * Math.sin(0.9 * t)};
	}

	static byte[] fidBytes(ByteOrder order) {
		ByteBuffer buf = ByteBuffer.allocate(8 * TD).order(order);
		for (int t = 0; t < TD; t++) {
			// Each point is rounded to an int and written real then imaginary; the buffer's order
			// decides the byte layout of the same values.
			buf.putInt((int) Math.round(signal(t)[0])).putInt((int) Math.round(signal(t)[1]));
		}
		return buf.array();
	}

	// Every file dialog of the frame answers with this file
	static void choose(Frame1 f, File file) {
		// The subclass answers both open and save without showing a window and always returns the
		// given file, so choose must be called again before each save to redirect it.
		f.fileChooserfc = new JFileChooser() {
			private static final long serialVersionUID = 1L;
			public int showOpenDialog(Component parent) { return APPROVE_OPTION; }
			public int showSaveDialog(Component parent) { return APPROVE_OPTION; }
			public File getSelectedFile() { return file; }
		};
	}

	File open(Frame1 f, byte[] bytes) throws Exception {
		File file = Files.write(dir.resolve("fid" + bytes.length), bytes).toFile();
		choose(f, file);
		f.menuItemOpen.doClick();
		return file;
	}

	static double[] lines(String text) {
		// One number per line; an empty text gives an empty array, and a line that is not a number
		// throws NumberFormatException.
		return text.lines().mapToDouble(Double::parseDouble).toArray();
	}

	static int[] ints(byte[] bytes, ByteOrder order) {
		int[] v = new int[bytes.length / 4];
		ByteBuffer.wrap(bytes).order(order).asIntBuffer().get(v);
		return v;
	}

	void runSVD() throws Exception {
		open(frame, fidBytes(ByteOrder.LITTLE_ENDIAN));
		// With 64 points and 16 columns the matrix has 64 - 16 + 1 = 49 rows.
		frame.textFieldNbMatrixColumn.setText("16");
		frame.buttonRunSVD.doClick();
	}

	Graph plot(Frame1 f) {
		for (Component c : f.panelEigenValue.getComponents()) {
			if (c instanceof Graph) return (Graph) c;
		}
		// A null here makes the caller's isVisible check throw.
		return null;
	}

	//------------------------------------------------------- jobs --------------------------------------------------------------
	@Test
	void openReadsBothEndiannesses() throws Exception {
		open(frame, fidBytes(ByteOrder.LITTLE_ENDIAN));
		double[] re = lines(frame.textAreaFIDReal.getText());
		assertEquals(TD, re.length);
		// The file held rounded integers, so the displayed values must match them exactly.
		assertEquals(Math.round(signal(5)[0]), re[5]);
		assertEquals(Math.round(signal(5)[1]), lines(frame.textAreaFIDImag.getText())[5]);
		// Both fields show the number of points, 64, not the 512 bytes read.
		assertEquals("64", frame.textFieldTD.getText());
		assertEquals("64", frame.textFieldSizeFID.getText());

		Frame1 big = new Frame1();
		// Big endian is selected before opening, so the file is read in that order.
		big.radioButtonBigEndian.doClick();
		open(big, fidBytes(ByteOrder.BIG_ENDIAN));
		assertEquals(frame.textAreaFIDReal.getText(), big.textAreaFIDReal.getText());
		assertEquals(frame.textAreaFIDImag.getText(), big.textAreaFIDImag.getText());
		big.dispose();
	}

	@Test
	void saveOriginalWritesTheFileOpened() throws Exception {
		byte[] little = fidBytes(ByteOrder.LITTLE_ENDIAN);
		open(frame, little);
		File copy = dir.resolve("copy").toFile();
		choose(frame, copy);
		frame.menuItemSaveCopy.doClick();
		assertArrayEquals(little, Files.readAllBytes(copy.toPath()));

		frame.radioButtonBigEndian.doClick();
		// The byte order of the save follows the radio button at save time, not the order used
		// when the file was opened.
		frame.menuItemSaveCopy.doClick();
		assertArrayEquals(fidBytes(ByteOrder.BIG_ENDIAN), Files.readAllBytes(copy.toPath()));

		// A line that is no integer, as after Hankel, leaves the chosen file as it was
		frame.textAreaFIDReal.insert("1.5\n", 0);
		// doClick runs the listener on this thread, so the parse error thrown inside it reaches
		// the test.
		assertThrows(NumberFormatException.class, () -> frame.menuItemSaveCopy.doClick());
		assertArrayEquals(fidBytes(ByteOrder.BIG_ENDIAN), Files.readAllBytes(copy.toPath()));
	}

	@Test
	void runSVDShowsTwoSingularValuesAndThePlot() throws Exception {
		runSVD();
		double[] s = lines(frame.textAreaEigenValue.getText());
		assertEquals(16, s.length);
		for (int k = 1; k < s.length; k++) {
			assertTrue(s[k] <= s[k - 1]);
		}
		// A noiseless sum of two exponentials gives a rank-two matrix, so the third value is at
		// least a thousand times smaller than the second.
		assertTrue(s[1] > 1000 * s[2]);
		assertTrue(frame.panelSVD.isVisible());
		assertFalse(frame.panelMatrix.isVisible());
		assertTrue(plot(frame).isVisible());
	}

	@Test
	void hankelRebuildsTheNoiselessSignal() throws Exception {
		runSVD();
		frame.textFieldSVD.setText("2");
		frame.buttonHankel.doClick();
		double[] re = lines(frame.textAreaFIDReal.getText());
		double[] im = lines(frame.textAreaFIDImag.getText());
		assertEquals(TD, re.length);
		for (int t = 0; t < TD; t++) {
			// The data were rounded when written, so the rank-2 rebuild is compared with the exact
			// signal to within one unit.
			assertEquals(signal(t)[0], re[t], 1.0);
			assertEquals(signal(t)[1], im[t], 1.0);
		}
		assertTrue(frame.panelMatrix.isVisible());
		assertFalse(frame.panelSVD.isVisible());
	}

	@Test
	void saveDenoisedZeroFillsFromTDeffToTD() throws Exception {
		open(frame, fidBytes(ByteOrder.LITTLE_ENDIAN));
		// Only the first 60 of the 64 points are used, so the denoised file must hold 60 rebuilt
		// points followed by zeros.
		frame.textFieldSizeFID.setText("60");
		frame.textFieldNbMatrixColumn.setText("16");
		frame.buttonRunSVD.doClick();
		frame.buttonHankel.doClick();
		double[] re = lines(frame.textAreaFIDReal.getText());
		double[] im = lines(frame.textAreaFIDImag.getText());
		File denoised = dir.resolve("denoised").toFile();
		choose(frame, denoised);
		frame.menuItemSaveDenoised.doClick();
		int[] v = ints(Files.readAllBytes(denoised.toPath()), ByteOrder.LITTLE_ENDIAN);
		assertEquals(2 * TD, v.length);
		for (int t = 0; t < 60; t++) {
			assertEquals(Math.round(re[t]), v[2 * t]);
			assertEquals(Math.round(im[t]), v[2 * t + 1]);
		}
		// Indices 120 to 127 are the real and imaginary parts of points 60 to 63.
		for (int t = 2 * 60; t < 2 * TD; t++) {
			assertEquals(0, v[t]);
		}
	}

	@Test
	void saveSVDThenOpenSVDInANewFrame() throws Exception {
		runSVD();
		String svd = frame.textAreaEigenValue.getText();
		File model = dir.resolve("model.svd").toFile();
		choose(frame, model);
		frame.menuItemSaveSVD.doClick();

		Frame1 other = new Frame1();
		choose(other, model);
		// The SVD view is shown first; the last test shows that this view enables the Open SVD
		// item.
		other.menuItemShowSVD.doClick();
		other.menuItemOpenSVD.doClick();
		assertEquals(svd, other.textAreaEigenValue.getText());
		// The saved model also restores the FID text, the point counts and the column count.
		assertArrayEquals(lines(frame.textAreaFIDReal.getText()), lines(other.textAreaFIDReal.getText()));
		assertArrayEquals(lines(frame.textAreaFIDImag.getText()), lines(other.textAreaFIDImag.getText()));
		assertEquals("64", other.textFieldTD.getText());
		assertEquals("64", other.textFieldSizeFID.getText());
		assertEquals("16", other.textFieldNbMatrixColumn.getText());
		assertTrue(plot(other).isVisible());

		// The rebuild works from the loaded model alone, without opening a signal file in this
		// frame.
		other.buttonHankel.doClick();
		assertEquals(signal(7)[0], lines(other.textAreaFIDReal.getText())[7], 1.0);
		other.dispose();
	}

	@Test
	void clearFIDAndViewSwitches() throws Exception {
		open(frame, fidBytes(ByteOrder.LITTLE_ENDIAN));
		frame.buttonClearFID.doClick();
		assertEquals("", frame.textAreaFIDReal.getText());
		assertEquals("", frame.textAreaFIDImag.getText());

		frame.menuItemShowSVD.doClick();
		assertTrue(frame.panelSVD.isVisible());
		assertFalse(frame.panelMatrix.isVisible());
		assertFalse(frame.menuItemSaveCopy.isEnabled());
		assertTrue(frame.menuItemOpenSVD.isEnabled());

		frame.menuItemShowMatrix.doClick();
		assertTrue(frame.panelMatrix.isVisible());
		assertFalse(frame.panelSVD.isVisible());
		assertTrue(frame.menuItemOpen.isEnabled());
		assertTrue(frame.menuItemSaveCopy.isEnabled());
		assertTrue(frame.menuItemSaveDenoised.isEnabled());
		assertFalse(frame.menuItemSaveSVD.isEnabled());
	}

	//------------------------------------------------------- rules and error paths --------------------------------------------------------------
	@Test
	void truncatedLittleEndianFileLeavesTheTextAreas() throws Exception {
		frame.textAreaFIDReal.setText("1\n");
		frame.textAreaFIDImag.setText("2\n");
		// Six bytes are less than one whole point of 8 bytes.
		open(frame, new byte[] {1, 0, 0, 0, 2, 0});
		assertEquals("1\n", frame.textAreaFIDReal.getText());
		assertEquals("2\n", frame.textAreaFIDImag.getText());
	}

	@Test
	void moreColumnsThanRowsTurnsRunSVDGreen() throws Exception {
		open(frame, fidBytes(ByteOrder.LITTLE_ENDIAN));
		frame.textFieldNbMatrixColumn.setText("40");	// n = 64 - 40 + 1 = 25 rows
		// The click ends in a NullPointerException, which reaches the test through doClick, and
		// leaves the button green.
		assertThrows(NullPointerException.class, () -> frame.buttonRunSVD.doClick());
		assertEquals(Color.green, frame.buttonRunSVD.getBackground());
	}
}
