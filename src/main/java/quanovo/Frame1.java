/*
 * Builds a Swing window that reads interleaved real/imaginary 32-bit integers from a binary file
 * into two text areas, hands the text to an SVDMVCModel to compute singular values, lets the user
 * keep only some of them and rebuild the signal, then writes the result back as binary or saves
 * the whole model by Java serialization. The constructor calls jbInit, which lays out two panels
 * at the same place, shows only one of them, and wires every button and menu item to a method of
 * the inner SVDController. The text areas and text fields are the state shared between steps: each
 * action parses them, pushes values into the controller's model, then writes the model's results
 * back into them. The bigEndian field is shared by the open and save actions and picks the byte
 * order when they run. The usual order is open a file (or type values), Run SVD, edit the singular
 * values, Hankel, then save the denoised data.
 */
package quanovo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class Frame1 extends JFrame{

	private static final long serialVersionUID = 1L; 		// id for the serialization of this JFrame

	/**
	 * Created during field initialisation, before the constructor body runs, so every listener
	 * wired in jbInit finds it ready; it owns the model that all actions read and write.
	 */
	private SVDController controller = new SVDController(); 		// controller

	/**
	 * Plot of the singular values on the SVD panel; it stays hidden until a Run SVD or Open SVD
	 * calls showGraph on it.
	 */
	private Graph ggSVD = new Graph();

	//------------------------------------------------------- Margins and dimensions --------------------------------------------------------------
	private int labelHeight = 20;
	/**
	 * Pixel sizes shared by the absolute layout; panelHeight and panelWidth give both top-level
	 * panels the same bounds so they overlay one another.
	 */
	private int buttonHeight = 30;
	private int panelHeight = 400;
	private int panelWidth = 502;
	//------------------------------------------------------- main menu items objects --------------------------------------------------------------
	JMenuBar menuBar = new JMenuBar();
	/**
	 * Menu items are enabled and disabled in two fixed sets, one for the matrix view and one for
	 * the SVD view, so only the actions that fit the visible panel can be chosen.
	 */
	JMenu menuFile = new JMenu("File");
	JMenu menuView = new JMenu("View");
	JMenuItem menuItemShowMatrix = new JMenuItem("Show matrix");
	JMenuItem menuItemShowSVD = new JMenuItem("Show SVD");
	JMenuItem menuItemOpen = new JMenuItem("Open 4-octet integer binary file...");
	JMenuItem menuItemSaveCopy = new JMenuItem("Save original 4-octet integer binary file...");
	JMenuItem menuItemSaveDenoised = new JMenuItem("Save denoised fid as binary...");
	JMenuItem menuItemOpenSVD = new JMenuItem("Open SVD...");
	JMenuItem menuItemSaveSVD = new JMenuItem("Save SVD...");
	/**
	 * One chooser is reused by every open and save action, so it starts in the folder used last;
	 * it accepts directories as well as files.
	 */
	JFileChooser fileChooserfc = new JFileChooser();
	//------------------------------------------------------- "Matrix" (i.e. fid) panel definition and design --------------------------------------------------------------
	JPanel panelMatrix = new JPanel();	// "panelMatrix" will hold the displayed fid for each frame
	JPanel panelFid = new JPanel();	// "panelFid" will hold the panel displaying the fid for each frame
	JPanel panelHeader = new JPanel();
	/**
	 * Holds both text areas side by side in one viewport, so the real and imaginary columns scroll
	 * together and line i of each is the same complex point.
	 */
	JPanel panelFidData = new JPanel();
	JLabel labelFidRe = new JLabel("Real");
	JLabel labelFidIm = new JLabel("Imaginary");
	JLabel labelFid1 = new JLabel("FID");
	JLabel labelFid2 = new JLabel("FID");
	JTextArea textAreaFIDReal = new JTextArea();
	JTextArea textAreaFIDImag= new JTextArea();
	JScrollPane scrollPaneFid = new JScrollPane();
	JButton buttonClearFID = new JButton("Clear FID");
	JButton buttonRunSVD = new JButton("Run SVD");
	JPanel panelMatrixDim = new JPanel();
	/**
	 * One column with as many rows as needed, so the two endian buttons stack vertically.
	 */
	JPanel panelRadio=new JPanel(new GridLayout(0, 1));
	ButtonGroup groupEndian = new ButtonGroup();
	final String stringBigEndian = "big endian";
	final String stringLittleEndian = "little endian (Bruker)";
	/**
	 * Must start false to match radioButtonLittleEndian being selected in jbInit; the radio
	 * listeners are the only code that changes it.
	 */
	boolean bigEndian = false; 		// default endianness = little endian (Bruker)
	JRadioButton radioButtonBigEndian = new JRadioButton(stringBigEndian);
	JRadioButton radioButtonLittleEndian = new JRadioButton(stringLittleEndian);
	JLabel labelConversion = new JLabel("File conversion: ");
	JLabel labelNbDataTD = new JLabel("Initial number of complex points: "); 	// should be greater than or equal to TDeff; the saved denoised fid is zero-filled up to TD
	JLabel labelTD = new JLabel("TD / 2 = ");
	JLabel labelNbData = new JLabel("Effective number of complex points: ");
	JLabel labelTDeff = new JLabel("TDeff / 2 = ");
	JLabel labelNbMatrixColumn = new JLabel("Number of Hankel matrix column:");	// the number of columns m of the Hankel matrix
	/**
	 * Shows TD, the number of complex points read; it is disabled, so only opening a file or an
	 * SVD model sets it.
	 */
	JTextField textFieldTD = new JTextField();
	/**
	 * User-editable TDeff, how many complex points are sent to the model; opening a file sets it
	 * to TD.
	 */
	JTextField textFieldSizeFID = new JTextField("0");
	/**
	 * Number of Hankel matrix columns sent to the model; the default gives 10 singular values.
	 */
	JTextField textFieldNbMatrixColumn = new JTextField("10");
	//------------------------------------------------------- "SVD" panel definition and design --------------------------------------------------------------
	JPanel panelSVD = new JPanel();	// "panelSVD" will hold the displayed singular values for each frame
	JPanel panelEigenValue = new JPanel(); 	// "panelEigenValue" will hold the panel that holds the singular values for each frame
	JPanel panelEigenValueHeader = new JPanel();
	JPanel panelEigenValueData = new JPanel();
	JLabel labelEigen = new JLabel("Singular values");
	/**
	 * Number of singular values kept when Hankel is pressed; lines past this count are replaced by
	 * zero.
	 */
	JTextField textFieldSVD = new JTextField("2");
	/**
	 * Lists one singular value per line; it is editable, and buttonHankel reads the values back
	 * from it.
	 */
	JTextArea textAreaEigenValue = new JTextArea();
	JScrollPane scrollPaneEigenValue = new JScrollPane();
	JButton buttonHankel = new JButton("Hankel");

	//------------------------------------------------------- frame itself design --------------------------------------------------------------
	public Frame1() {
		// A failure in jbInit is only printed, so the frame is still built, with whatever
		// components were set up before the failure.
		try {
			this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			this.setSize(new Dimension(530,480));
			this.setTitle("www.svd-tool.example: 2012 - SVD denoising FID");
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds both panels, the menus and all listeners; it must run once, before the frame is
	 * shown, because each listener it adds would otherwise be added again.
	 */
	private void jbInit() throws Exception {

		////////////////// Model self-test: a failure turns the "Run SVD" button yellow
		SVDMVCModel model1 = new SVDMVCModel(); 	//	 Get an instance of the the MVC pattern "model" part
		// Runs on a separate model instance, not the controller's, so the self-test leaves the
		// data used by later actions untouched.
		try {
			model1.essaisetBaseIndex();
		}
		catch(Exception e) {
			buttonRunSVD.setBackground(Color.yellow);
		}

		//######################################################### "panelMatrix" panel design
		panelMatrix.setVisible(true);	// initializes correctly the various display
		panelSVD.setVisible(false);
		menuFile.setEnabled(true);
		menuView.setEnabled(true);
		fileChooserfc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		//######################################################### Main menu
		setJMenuBar(menuBar);	// sets menuBar as the menuBar for this frame
		//######################################################### Main menu > File
		menuBar.add(menuFile);
		menuFile.add(menuItemOpen);
		menuFile.add(menuItemSaveCopy);
		menuFile.add(menuItemSaveDenoised);
		menuFile.addSeparator();
		menuFile.add(menuItemSaveSVD);
		menuFile.add(menuItemOpenSVD);
		// Saving and opening a model are offered only while the SVD panel is shown;
		// menuItemShowSVD enables them.
		menuItemSaveSVD.setEnabled(false);
		menuItemOpenSVD.setEnabled(false);
		//######################################################### Menu View
		menuBar.add(menuView);
		menuView.add(menuItemShowMatrix);
		menuView.add(menuItemShowSVD);
		menuItemShowMatrix.setEnabled(false);
		menuItemShowSVD.setEnabled(true);
		//######################################################### Setting background
		setBackground(Color.white);
		getContentPane().setLayout(null); 	// absolute layout: every component is placed with setBounds
		//######################################################### Main "panelMatrix" panel
		panelMatrix.setLayout(null);
		// Both top-level panels use null layouts, so each child's setBounds sets its place and
		// size directly.
		panelMatrix.setBackground(Color.red);
		panelMatrix.setBounds(2, 2, panelWidth, panelHeight);
		panelMatrix.setFont(new java.awt.Font("TimesRoman", 0, 12));
		getContentPane().add(panelMatrix);
		//######################################################### Matrix Display Panel
		panelFid.setBounds(2, 2, 200, panelHeight-4);
		panelMatrix.add(panelFid);
		panelFid.setBackground(Color.pink);
		panelFid.setLayout(null);
		panelFid.setFont(new java.awt.Font("TimesRoman", 0, 12));
		//######################################################### Fid Header Panel
		panelHeader.setBounds(10,7,180,2*labelHeight);
		panelHeader.setLayout(null);
		panelHeader.setBackground(Color.pink);
		labelFidRe.setBounds(0,0,90,labelHeight);
		panelHeader.add(labelFidRe);
		labelFidIm.setBounds(90,0,90,labelHeight);
		panelHeader.add(labelFidIm);				
		labelFid1.setBounds(0,labelHeight,90,labelHeight);
		panelHeader.add(labelFid1);				
		labelFid2.setBounds(90,labelHeight,90,labelHeight);
		panelHeader.add(labelFid2);				
		panelFid.add(panelHeader);
		//######################################################### Fid Data Panel containing a JTextArea
		scrollPaneFid.setBounds(10,50,180,240);
		// The data panel sits in the viewport; its GridLayout makes it as tall as the longer text
		// area, which gives the scroll range.
		scrollPaneFid.getViewport().add(panelFidData);
		panelFid.add(scrollPaneFid);
		panelFidData.setLayout(new GridLayout(1,2));
		panelFidData.add(textAreaFIDReal);
		panelFidData.add(textAreaFIDImag);
		textAreaFIDReal.setBackground(Color.orange);
		textAreaFIDImag.setBackground(Color.yellow);
		textAreaFIDReal.setMargin(new java.awt.Insets(5,5,5,5));	// top, left, bottom, right
		textAreaFIDImag.setMargin(new java.awt.Insets(5,5,5,5));	// idem
		textAreaFIDReal.setEditable(true);
		textAreaFIDImag.setEditable(true);

		buttonRunSVD.setBounds(40, 300, 115, buttonHeight);
		buttonRunSVD.setBackground(Color.red);
		panelFid.add(buttonRunSVD);
		buttonClearFID.setBounds(40, 350, 115, buttonHeight);
		buttonClearFID.setBackground(Color.red);
		panelFid.add(buttonClearFID);

		panelMatrixDim.setBounds(204, 2, 296, panelHeight-4);
		panelMatrix.add(panelMatrixDim);
		panelMatrixDim.setBackground(Color.pink);
		panelMatrixDim.setLayout(null);
		panelMatrixDim.setFont(new java.awt.Font("TimesRoman", 0, 12));
		labelConversion.setBounds(10, 30, 165, labelHeight);
		labelConversion.setFont(new java.awt.Font("TimesRoman", 0, 14));
		panelMatrixDim.add(labelConversion);

		panelRadio.setBounds(10, 50, 165, 50);
		panelMatrixDim.add(panelRadio);
		// The action commands repeat the button texts; nothing here reads them, the two listeners
		// at the end of jbInit call the controller directly.
		radioButtonBigEndian.setActionCommand(stringBigEndian);
		radioButtonBigEndian.setFont(new java.awt.Font("TimesRoman", 0, 12));
		radioButtonBigEndian.setSelected(false);
		radioButtonBigEndian.setBackground(Color.orange);
		radioButtonLittleEndian.setActionCommand(stringLittleEndian);
		radioButtonLittleEndian.setFont(new java.awt.Font("TimesRoman", 0, 12));
		radioButtonLittleEndian.setSelected(true);
		radioButtonLittleEndian.setBackground(Color.yellow);
		//Group the radio buttons so that a check box behavior is obtained 
		groupEndian.add(radioButtonBigEndian);
		groupEndian.add(radioButtonLittleEndian);
		//Add radio buttons to a panel
		panelRadio.add(radioButtonBigEndian);
		panelRadio.add(radioButtonLittleEndian);

		labelNbDataTD.setBounds(10, 120, 250, labelHeight);
		labelNbDataTD.setFont(new java.awt.Font("TimesRoman", 0, 10));
		panelMatrixDim.add(labelNbDataTD);
		labelTD.setBounds(10, 140, 165, labelHeight);
		labelTD.setFont(new java.awt.Font("TimesRoman", 0, 12));
		panelMatrixDim.add(labelTD);
		textFieldTD.setBounds(90, 140, 70, labelHeight);
		// Disabled so TD keeps the point count read from the file; menuItemSave pads the output
		// with zeros up to this value.
		textFieldTD.setEnabled(false);
		panelMatrixDim.add(textFieldTD);

		labelNbData.setBounds(10, 120 + 3 * labelHeight, 250, labelHeight);
		labelNbData.setFont(new java.awt.Font("TimesRoman", 0, 10));
		panelMatrixDim.add(labelNbData);

		labelTDeff.setBounds(10, 140 + 3 * labelHeight, 100, labelHeight);
		labelTDeff.setFont(new java.awt.Font("TimesRoman", 0, 12));
		panelMatrixDim.add(labelTDeff);
		textFieldSizeFID.setBounds(90, 140 + 3 * labelHeight, 70, labelHeight);
		panelMatrixDim.add(textFieldSizeFID);

		labelNbMatrixColumn.setBounds(10, 180 + 3 * labelHeight, 250, labelHeight);
		labelNbMatrixColumn.setFont(new java.awt.Font("TimesRoman", 0, 10));
		panelMatrixDim.add(labelNbMatrixColumn);

		textFieldNbMatrixColumn.setBounds(90, 200 + 3 * labelHeight, 70, labelHeight);
		panelMatrixDim.add(textFieldNbMatrixColumn);

		//----------------------------------------------------------------------------------------------------------
		//######################################################### "panelSVD" panel design
		panelSVD.setLayout(null);
		panelSVD.setBackground(Color.yellow);
		// Same bounds as panelMatrix, so switching views is only a matter of visibility.
		panelSVD.setBounds(2,2,panelWidth,panelHeight);
		panelSVD.setFont(new java.awt.Font("TimesRoman",0,12));
		getContentPane().add(panelSVD);
		//######################################################### Main "panelEigenValue" panel
		panelEigenValue.setBounds(2,2,panelWidth-4,panelHeight-4);
		panelSVD.add(panelEigenValue);
		panelEigenValue.setBackground(Color.pink);
		panelEigenValue.setLayout(null);
		panelEigenValue.setFont(new java.awt.Font("TimesRoman",0,12));
		//######################################################### Eigen Value Header Panel
		panelEigenValueHeader.setBounds(10,7,120,labelHeight);
		panelEigenValueHeader.setLayout(null);
		panelEigenValueHeader.setBackground(Color.pink);
		labelEigen.setBounds(0,0,120,labelHeight);
		panelEigenValueHeader.add(labelEigen);
		panelEigenValue.add(panelEigenValueHeader);
		//######################################################### Eigen Value Data Panel containing a JTextArea
		scrollPaneEigenValue.setBounds(10,labelHeight+10,260,80);
		scrollPaneEigenValue.getViewport().add(panelEigenValueData);
		panelEigenValue.add(scrollPaneEigenValue);
		panelEigenValueData.setLayout(new GridLayout(1,1));
		panelEigenValueData.add(textAreaEigenValue);
		textAreaEigenValue.setBackground(Color.orange);
		textAreaEigenValue.setMargin(new java.awt.Insets(5,5,5,5));	// top, left, bottom, right
		textAreaEigenValue.setEditable(true);

		textFieldSVD.setBounds(290, labelHeight+10, 95,buttonHeight);
		textFieldSVD.setBackground(Color.white);
		panelEigenValue.add(textFieldSVD);

		buttonHankel.setBounds(290, 100-labelHeight, 95,buttonHeight);
		buttonHankel.setBackground(Color.red);
		panelEigenValue.add(buttonHankel);

		// Placed under the singular value list and the Hankel button; its width leaves a 25-pixel
		// margin inside panelEigenValue.
		ggSVD.setBounds(10, 110, panelWidth-25, 275); 
		ggSVD.setBackground(Color.pink);
		panelEigenValue.add(ggSVD);
		ggSVD.setVisible(false); 	// default state

		//--------------------------------------------------------------------------------------------------------------
		//action listeners
		//--------------------------------------------------------------------------------------------------------------

		buttonRunSVD.addActionListener(new ActionListener() {
			// Every button and menu listener follows the same pattern: an == check on its own
			// text, then one controller call.
			public void actionPerformed(ActionEvent event) {
				// == compares references; it holds because identical string literals are the same
				// interned String, as long as the button keeps the text it was built with.
				if (buttonRunSVD.getText() == "Run SVD") {
					controller.buttonRunSVD();
				}
			}
		});

		buttonClearFID.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (buttonClearFID.getText() == "Clear FID") {
					controller.buttonClearFID();
				}
			}
		});

		buttonHankel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (buttonHankel.getText() == "Hankel") {
					controller.buttonHankel();
				}
			}
		});

		menuItemShowMatrix.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (menuItemShowMatrix.getText() == "Show matrix") {
					controller.menuItemShowMatrix();
				}
			}
		});

		menuItemShowSVD.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (menuItemShowSVD.getText() == "Show SVD") {
					controller.menuItemShowSVD();
				}
			}
		});

		menuItemOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (menuItemOpen.getText() == "Open 4-octet integer binary file...") {
					controller.menuItemOpen();
				}
			}
		});

		menuItemSaveCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (menuItemSaveCopy.getText() == "Save original 4-octet integer binary file...") {
					controller.menuItemSaveCopy();
				}
			}
		});

		menuItemSaveDenoised.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (menuItemSaveDenoised.getText() == "Save denoised fid as binary...") {
					controller.menuItemSave();
				}
			}
		});

		menuItemSaveSVD.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (menuItemSaveSVD.getText() == "Save SVD...") {
					controller.menuItemSaveSVD();
				}
			}
		});

		menuItemOpenSVD.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (menuItemOpenSVD.getText() == "Open SVD...") {
					controller.menuItemOpenSVD();
				}
			}
		});

		radioButtonLittleEndian.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each radio listener only flips bigEndian; data already shown in the text areas
				// is not converted.
				controller.radioButtonLittleEndianChecked();
			}
		});

		radioButtonBigEndian.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				controller.radioButtonBigEndianChecked();
			}
		});
	}  	// End jbInit()

	//------------------------------------------------------------------------------------------------------------------------------------------------------------
	// All the actions listener (buttons, mouse...) are wrapped into one internal class.
	// This is the internal controller class of the MVC pattern!!!
	//------------------------------------------------------------------------------------------------------------------------------------------------------------
	private class SVDController {
		/**
		 * Replaced as a whole by menuItemOpenSVD; the other methods always fetch the model through
		 * this field, so they use the replacement.
		 */
		public SVDMVCModel model = new SVDMVCModel();

		public SVDController() {
			super();
		}

		//------------------------------------------------------------------------------------------------------------------------------------------------------------
		private void menuItemShowMatrix() {
			// Shows the FID panel and enables the file actions that use its text areas; the same
			// set is repeated at the end of a successful buttonHankel.
			panelMatrix.setVisible(true);
			panelSVD.setVisible(false);
			menuItemShowMatrix.setEnabled(false);
			menuItemShowSVD.setEnabled(true);
			menuItemOpen.setEnabled(true);
			menuItemSaveCopy.setEnabled(true);
			menuItemSaveDenoised.setEnabled(true);
			menuItemSaveSVD.setEnabled(false);
			menuItemOpenSVD.setEnabled(false);
		}

		//------------------------------------------------------------------------------------------------------------------------------------------------------------
		private void menuItemShowSVD() {
			// Mirror of menuItemShowMatrix; buttonRunSVD repeats the same seven enable states
			// after computing.
			panelMatrix.setVisible(false);
			panelSVD.setVisible(true);
			menuItemShowMatrix.setEnabled(true);
			menuItemShowSVD.setEnabled(false);
			menuItemOpen.setEnabled(false);
			menuItemSaveCopy.setEnabled(false);
			menuItemSaveDenoised.setEnabled(false);
			menuItemSaveSVD.setEnabled(true);
			menuItemOpenSVD.setEnabled(true);
		}

		//------------------------------------------------------------------------------------------------------------------------------------------------------------
		private void menuItemOpen() {
			// Cancelling the dialog leaves the text areas, fields and model unchanged.
			if(fileChooserfc.showOpenDialog(Frame1.this) == JFileChooser.APPROVE_OPTION) {
				try {
					File f = fileChooserfc.getSelectedFile();
					if (f != null) {
						String imRe = "";
						String imIm = "";
						// Index of the integer being read: even values go to the real column, odd
						// values to the imaginary one, so the file must hold Re, Im pairs.
						int tmp = 0;
						// The try-with-resources closes the file even if an EOFException or other
						// IOException leaves the loop early.
						try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
							//-----------------------------------------------
							// Reading the fid files and writing them
							// in a (two row)!!! JTextArea of a JScrollPane
							//------------------------------------------------
							if (bigEndian) { 		// reads the binary data assuming big endianness
								// readInt takes four bytes with the most significant first; with 8
								// bytes 00 00 00 01 FF FF FF FF the real column gets 1 and the
								// imaginary column gets -1.
								while (in.available() > 0) {
									int num = in.readInt();
									if (tmp % 2 == 0) {
										imRe = imRe + num + "\n";
									}
									else {
										imIm = imIm + num + "\n";
									}
									tmp++;
								}
							}
							else { 		// reads the binary data assuming little endianness - DEFAULT
								// Reads four single bytes because DataInputStream has no
								// little-endian read; each in.read returns 0 to 255, or -1 at the
								// end of the file.
								int b0, b1, b2, b3 = 0;
								while (in.available() > 0) {
									// Holds the monitor of the controller instance while the four
									// bytes of one value are read.
									synchronized (this) {
										b0 = in.read();
										b1 = in.read();
										b2 = in.read();
										b3 = in.read();
									}
									// A short last group always leaves b3 at -1, so a file whose
									// length is not a multiple of 4 ends in EOFException; the
									// IOException handler only prints it and the text areas stay
									// unchanged.
									if (b3 == -1)
										throw new EOFException();
									// Shifting a byte left by 24 and then right by 8, 16 or 24
									// with zero fill moves it into place without sign extension,
									// while b3 << 24 keeps the sign. Bytes 01 00 00 00 give 1; FF
									// FF FF FF give 0xFF000000 + 0x00FF0000 + 0x0000FF00 +
									// 0x000000FF = -1.
									int num = (b3 << 24) + ((b2 << 24) >>> 8) + ((b1 << 24) >>> 16) + ((b0 << 24) >>> 24);
									if (tmp % 2 == 0) {
										imRe = imRe + num + "\n";
									}
									else {
										imIm = imIm + num + "\n";
									}
									tmp++;
								}
							}
						}
						// Every value is written followed by "\n", so both areas end with an empty
						// line.
						textAreaFIDReal.setText(imRe);
						textAreaFIDImag.setText(imIm);

						//-----------------------------------------------
						// Getting TD information - TDeff is initialised to TD
						//------------------------------------------------

						tmp = textAreaFIDReal.getLineCount()-1;
						// Because of that final newline, line count minus one is the number of
						// real values: "5\n7\n9\n" has 4 lines, so TD = 3; an empty file gives 0.
						// TDeff starts equal to TD.
						textFieldTD.setText(String.valueOf(tmp));
						textFieldSizeFID.setText(String.valueOf(tmp));
						model.setTD(tmp);
						// Re-reading the field just set gives the same number as tmp.
						model.setTDeff(Integer.parseInt(textFieldSizeFID.getText()));
					}
				}
				catch(IOException io) {
					System.err.println(io);
				}
			}
		}

		//------------------------------------------------------------------------------------------------------------------------------------------------------------
		private void menuItemSaveCopy()
		{
			// Writes the integers in the text areas back to disk in the selected byte order, so
			// values edited by hand are saved too.
			if(fileChooserfc.showSaveDialog(Frame1.this) == JFileChooser.APPROVE_OPTION) {
				try {
					File f = fileChooserfc.getSelectedFile();
					if (f != null) {
						//-----------------------------------------------
						// Reading fid Re/Im info from JTextAreas and converting them to integer
						//------------------------------------------------
						int nbLines= textAreaFIDReal.getLineCount()-1;
						// Both arrays have the size of the real column; if the imaginary column
						// has fewer lines, the loop stops early and the missing entries stay 0.
						int[] imRe = new int[nbLines];
						int[] imIm = new int[nbLines];
						String imReS = textAreaFIDReal.getText ();
						int lastlinebreak=0;
						String[] imReSS = new String[nbLines];
						for (int ii=0; ii<nbLines; ii++) {
							int linebreak = imReS.indexOf("\n",lastlinebreak);	// finds first instance of newline character after lastlinebreak
							// A last line with no "\n" is skipped, and every array entry after it
							// stays 0.
							if (linebreak==-1) break; 	// not found -> break!
							imReSS[ii]= imReS.substring(lastlinebreak,linebreak);	// grab substring between newline character
							lastlinebreak= linebreak+1;
							imRe[ii]= Integer.parseInt(imReSS[ii]);
						}
						// A line that is not a plain integer (for instance "1.0" after an Open
						// SVD) makes parseInt throw NumberFormatException, which the IOException
						// handler below does not catch.
						String imIm_S = textAreaFIDImag.getText ();
						lastlinebreak=0;
						String[] imIm_SS = new String[nbLines];
						for (int ii=0; ii<nbLines; ii++) {
							int linebreak = imIm_S.indexOf("\n",lastlinebreak);	// finds first instance of newline character after lastlinebreak
							if (linebreak==-1) break; 	// not found -> break!
							imIm_SS[ii]= imIm_S.substring(lastlinebreak,linebreak);	// grab substring between newline character
							lastlinebreak= linebreak+1;
							imIm[ii]= Integer.parseInt(imIm_SS[ii]);
						}
						// Opening the stream truncates any existing file before anything is
						// written.
						DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
						// Each value is written in the same interleaved Re, Im order that
						// menuItemOpen reads, so a save and reopen with the same byte order gives
						// back the same numbers.
						if (bigEndian) {
							//------------------------------------------------
							// Writing fid Re/Im binary file
							//------------------------------------------------
							for(int pp=0; pp<nbLines; pp++) {
								out.writeInt(imRe[pp]);
								out.writeInt(imIm[pp]);
							}
						}
						else {
							//------------------------------------------------
							// Writing fid Re/Im binary file
							//------------------------------------------------
							for(int pp=0; pp<nbLines; pp++) {
								// Least significant byte first: 1 is written as 01 00 00 00 and -1
								// as FF FF FF FF, the layout the little-endian branch of
								// menuItemOpen reads back.
								out.write(imRe[pp] & 0xFF);
								out.write((imRe[pp] >>> 8) & 0xFF);
								out.write((imRe[pp] >>> 16) & 0xFF);
								out.write((imRe[pp] >>> 24) & 0xFF);
								out.write(imIm[pp] & 0xFF);
								out.write((imIm[pp] >>> 8) & 0xFF);
								out.write((imIm[pp] >>> 16) & 0xFF);
								out.write((imIm[pp] >>> 24) & 0xFF);

							}
						}
						out.close();
					}
				}
				catch(IOException io) {
					System.err.println(io);
				}
			}
		}

		//------------------------------------------------------------------------------------------------------------------------------------------------------------
		private void menuItemSave()
		{
			// Writes the model's FID arrays, not the text areas, so the output holds what the last
			// Run SVD, Hankel or Open SVD left in the model.
			if(fileChooserfc.showSaveDialog(Frame1.this) == JFileChooser.APPROVE_OPTION) {
				try
				{
					File f = fileChooserfc.getSelectedFile();
					if (f != null) {
						try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
							//-----------------------------------------------
							// Writing fid Re/Im binary file
							//------------------------------------------------
							int pp;
							//-----------------------------------------------
							// Reading fid Re/Im info from the model, zero-filled from TDeff up to TD
							//------------------------------------------------
							int b0;
							// td and tdEff are parsed from the fields at save time: tdEff points
							// are written from the model and td - tdEff zero pairs follow; with td
							// 1024 and tdEff 1000, 24 zero pairs are added.
							int td = Integer.parseInt(textFieldTD.getText());
							int tdEff = Integer.parseInt(textFieldSizeFID.getText());
							// Each value is rounded to the nearest integer before the cast: 2.5
							// becomes 3, -2.5 becomes -2, and 3.49 becomes 3.
							double[] fidRe = model.getfidRe();
							double[] fidIm = model.getfidIm();
							if (bigEndian) {
								for (pp=0; pp<tdEff; pp++) {
									out.writeInt((int)Math.round(fidRe[pp]));
									out.writeInt((int)Math.round(fidIm[pp]));
								}
								// When tdEff is at least td this loop does not run and no padding
								// is written.
								for (pp=tdEff; pp<td; pp++) {
									out.writeInt(0);
									out.writeInt(0);
								}
							}
							else {
								// Same byte order as the little-endian branch of menuItemSaveCopy,
								// applied to each rounded value.
								for (pp=0; pp<tdEff; pp++) {
									b0= (int)Math.round(fidRe[pp]);
									out.write(b0 & 0xFF);
									out.write((b0 >>> 8) & 0xFF);
									out.write((b0 >>> 16) & 0xFF);
									out.write((b0 >>> 24) & 0xFF);
									b0= (int)Math.round(fidIm[pp]);
									out.write(b0 & 0xFF);
									out.write((b0 >>> 8) & 0xFF);
									out.write((b0 >>> 16) & 0xFF);
									out.write((b0 >>> 24) & 0xFF);
								}
								// writeInt(0) is used in both branches because a zero has four
								// zero bytes in any byte order.
								for (pp=tdEff; pp<td; pp++) {
									out.writeInt(0);
									out.writeInt(0);
								}
							}
						}
					}
				}
				catch(IOException io) {
					System.err.println(io);
				}
			}
		}

		//------------------------------------------------------------------------------------------------------------------------------------------------------------
		private void menuItemSaveSVD()
		{
			// Saves the whole controller model, so the FID, singular values, TD, TDeff and column
			// count can be restored together by menuItemOpenSVD.
			if(fileChooserfc.showSaveDialog(Frame1.this) == JFileChooser.APPROVE_OPTION) {
				try {
					File f = fileChooserfc.getSelectedFile(); 	// file name selection
					if (f != null) {
						DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
						try {
							ObjectOutputStream objectOut = new ObjectOutputStream( out );
							// writeObject needs SVDMVCModel to be Serializable; otherwise the
							// exception is caught by the inner handler, which only prints it.
							objectOut.writeObject( model );	// the "model instance" containing useful SVD and ancillary data gets serialized
							objectOut.close();
						}
						catch( Exception io ) {
							System.err.println( io );
						}
					}
				}
				catch( IOException io ) {
					System.err.println( io );
				}
			}
		}

		//------------------------------------------------------------------------------------------------------------------------------------------------------------
		private void menuItemOpenSVD() {
			// After a successful read the whole model is replaced; a failed read prints the error
			// and returns before the display is touched.
			if(fileChooserfc.showOpenDialog(Frame1.this) == JFileChooser.APPROVE_OPTION) {
				try {
					File f = fileChooserfc.getSelectedFile();
					if (f != null) {
						DataInputStream in = new DataInputStream( new FileInputStream(f));
						try {
							ObjectInputStream objectIn = new ObjectInputStream( in );
							// The cast fails with ClassCastException if the file holds a different
							// object; the inner handler closes the stream and returns, keeping the
							// old model.
							model = (SVDMVCModel) objectIn.readObject();
							objectIn.close();
						}
						catch( Exception ex ) {
							System.err.println( ex );
							in.close();
							return;
						}
					}
				}
				catch( Exception io ) {
					System.err.println( io );
					return;
				}
			}

			//-----------------------------------------------
			// Writing SVDs info to the 2nd tab
			//------------------------------------------------
			// Getting the singular derived values and letting them be displayed
			double[] svd = model.getSVD();
			// This refresh also runs when the dialog is cancelled, redrawing the current model.
			String svdstr = "";
			// Only the first getmvalue entries are listed, one per line, in the same format
			// buttonHankel parses.
			for (int svdnb=0; svdnb<model.getmvalue(); svdnb++) {
				svdstr= svdstr + svd[svdnb] + "\n";
			}
			textAreaEigenValue.setText("");	// clears first
			textAreaEigenValue.setText(svdstr);
			// Drawing the "SVD"
			ggSVD.Graph("SVD","n","svd");
			// Same plotting sequence as in buttonRunSVD: title and axis labels, symbols and lines,
			// colour 0, one point per singular value, then show.
			ggSVD.setSymbol(true);
			ggSVD.setLine(true);
			ggSVD.setColor(0);
			for (int svdi=0; svdi<model.getmvalue(); svdi++) { 	// model -> mvalue contains number of m columns in the Hankel matrix
				ggSVD.add(svdi, svd[svdi]);
			}
			ggSVD.showGraph();
			
			//-----------------------------------------------
			// Writing FIDs info to the 1st tab
			//------------------------------------------------
			String fidReAlgo = "";
			// The FID columns are refilled from the model as decimal text, for example "12.0",
			// with getmaxNbComplex lines each.
			String fidImAlgo = "";
			double[] fidReAlgoDbl = model.getfidRe();
			double[] fidImAlgoDbl = model.getfidIm();
			// Bounds both loops, so the model arrays need at least this many entries.
			int maxNbComplex = model.getmaxNbComplex();
			for (int i=0; i<maxNbComplex; i++){
				fidReAlgo = fidReAlgo + fidReAlgoDbl[i] + "\n";
				fidImAlgo = fidImAlgo + fidImAlgoDbl[i] + "\n";
			}
			textAreaFIDReal.setText(fidReAlgo);
			textAreaFIDImag.setText(fidImAlgo);
			// The fields are restored from the model, so a later Run SVD uses the saved TDeff and
			// column count.
			textFieldTD.setText(String.valueOf(model.getTD()));
			textFieldSizeFID.setText(String.valueOf(model.getTDeff()));
			textFieldNbMatrixColumn.setText(String.valueOf(model.getmvalue()));
		}

		//------------------------------------------------------------------------------------------------------------------------------------------------------------
		private void buttonClearFID() {	// this procedure doesn't affect the model itself at all!
			// Only the text; TD, TDeff, the column count and the model keep their values, so a Run
			// SVD right after this parses no lines and sends arrays of zeros.
			textAreaFIDReal.setText("");
			textAreaFIDImag.setText("");
		}

		//------------------------------------------------------------------------------------------------------------------------------------------------------------
		private void buttonRunSVD() {
			// Must come first: it sets the point count, column count and both FID arrays on the
			// model from the current text.
			provideFid();
			// Sets TDeff from the same field provideFid used for maxNbComplex, so both equal the
			// typed number.
			int tdEffInt = Integer.parseInt(textFieldSizeFID.getText());
			model.setTDeff(tdEffInt);
			
			//***************************************
			// MVC "Model" main call; a failure turns the button green
			//***************************************
			try {
				// A failure only turns the button green; the code below still reads and shows
				// whatever singular values the model holds.
				model.essaiZsvd();
			}
			catch(Exception ef) {
				// The green colour stays after later successful runs, since nothing resets it.
				buttonRunSVD.setBackground(Color.green);
			}

			//-----------------------------------------------
			// Gets singular derived values and displays them
			//------------------------------------------------
			double[] svd = model.getSVD();
			String svdstr = "";
			// One value per line, getmvalue lines, which is the layout buttonHankel parses.
			for (int svdnb=0; svdnb<model.getmvalue(); svdnb++) {
				svdstr= svdstr + svd[svdnb] + "\n";
			}
			textAreaEigenValue.setText(svdstr);

			//-----------------------------------------------
			// Drawing the "SVD"
			//------------------------------------------------
			ggSVD.Graph("SVD","n","svd");
			// Each point is (index, value) for the first getmvalue singular values.
			ggSVD.setSymbol(true);
			ggSVD.setLine(true);
			ggSVD.setColor(0);
			for (int svdi=0; svdi<model.getmvalue(); svdi++) {
				ggSVD.add(svdi, svd[svdi]);
			}
			ggSVD.showGraph();

			//-----------------------------------------------
			// Automatic switching to the "singular value tab"
			// Equivalent of "menuItemShowSVD"
			//------------------------------------------------
			panelMatrix.setVisible(false);
			// Switches to the SVD view so the new values and plot are visible right away.
			panelSVD.setVisible(true);
			menuItemShowMatrix.setEnabled(true);
			menuItemShowSVD.setEnabled(false);
			menuItemOpen.setEnabled(false);
			menuItemSaveCopy.setEnabled(false);
			menuItemSaveDenoised.setEnabled(false);
			menuItemSaveSVD.setEnabled(true);
			menuItemOpenSVD.setEnabled(true);
		}

		//------------------------------------------------------------------------------------------------------------------------------------------------------------
		private void provideFid()
		{
			//-----------------------------------------------
			// Getting the number of complex points supplied by user
			//------------------------------------------------
			int tdEffInt = Integer.parseInt(textFieldSizeFID.getText());
			// The typed TDeff sets the array length used by provideFid and by every later read of
			// the model's FID arrays.
			model.setmaxNbComplex(tdEffInt);
			// Getting Hankel matrices column size supplied by user
			int nvalueInt = Integer.parseInt(textFieldNbMatrixColumn.getText());
			// The column count is given to the model twice, as both nvalue and mvalue, so
			// getmvalue later returns the typed number.
			model.setnvalue(nvalueInt);
			model.setmvalue(nvalueInt);
			//-----------------------------------------------
			// Getting fid/s from JTextArea and providing them to the model
			//------------------------------------------------
			// fid real part extraction
			String imReStr = textAreaFIDReal.getText ();
			String str = "";
			int jjj=0;
			int lastlineImRe=0;
			// Sized by the model's point count, so lines past TDeff are ignored, and if there are
			// fewer lines the rest stays 0: with TDeff 4 and "3\n5\n8\n" the array is [3.0, 5.0,
			// 8.0, 0.0].
			double[] imReD = new double[model.getmaxNbComplex()];
			jjj = 0;
			// jjj and ii advance together, so entry ii always holds line ii; a last line with no
			// "\n" ends the loop.
			for (int ii=0; ii<tdEffInt; ii++) {
				int linebreak = imReStr.indexOf("\n",lastlineImRe);	// finds first instance of newline character after lastlineImRe
				if (linebreak==-1) break; 	// not found -> break!
				else {
					str = imReStr.substring(lastlineImRe,linebreak);	// grab substring between newline character
					lastlineImRe = linebreak+1;
					// Double.valueOf reads both integer text from a file and decimal text from the
					// model; any other text throws NumberFormatException.
					imReD[jjj] = Double.valueOf(str);
					jjj++;
				}
			}
			// The real part goes to the model before the imaginary part is parsed; if that parse
			// throws, the model keeps the new real part with the old imaginary one.
			model.setfidRe(imReD);
			// fid imaginary part extraction
			String imImStr = textAreaFIDImag.getText ();			
			str = "";
			jjj = 0;
			int lastlineImIm=0;
			// Parsed with the same rules and length as the real part, so both arrays have the same
			// size.
			double[] imImD = new double[model.getmaxNbComplex()];
			jjj = 0;
			for (int ii=0; ii<tdEffInt; ii++) {
				int linebreak = imImStr.indexOf("\n",lastlineImIm);	// finds first instance of newline character after lastlineImIm
				if (linebreak==-1) break; 	// not found -> break!
				else {
					str = imImStr.substring(lastlineImIm,linebreak);	// grab substring between newline character
					lastlineImIm = linebreak+1;
					imImD[jjj] = Double.valueOf(str);
					jjj++;
				}
			}
			// After this the model has everything essaiZsvd needs: point count, column count and
			// both parts.
			model.setfidIm(imImD);
		}

		//------------------------------------------------------------------------------------------------------------------------------------------------------------
		private void radioButtonBigEndianChecked()
		{
			// Bruker FID files endianness == little endian!
			bigEndian = true;
		}

		//------------------------------------------------------------------------------------------------------------------------------------------------------------
		private void radioButtonLittleEndianChecked()
		{
			// Bruker FID files endianness == little endian!
			bigEndian = false;
		}

		//------------------------------------------------------------------------------------------------------------------------------------------------------------
		private void buttonHankel() {
			//-----------------------------------------------
			// Gets the singular values supplied by user and provides them before Hankel
			//------------------------------------------------
			int nbsvds=Integer.parseInt(textFieldSVD.getText());
			// Sized by the model's column count; entries past the kept count stay 0.0, which is
			// how singular values are dropped. With 10 columns, textFieldSVD at 2 and
			// "5.0\n3.0\n1.0\n..." in the list, the array is [5.0, 3.0, 0.0, ... 0.0].
			double[] svd = new double[model.getmvalue()]; 	// creates a new vector 
			String svdstr = textAreaEigenValue.getText (); 	// grabs string from the JTextArea 
			String str= ""; 	// temporary string
			int lastLineSvd = 0; 	// counter to delimit the "\n"
			// Reads at most nbsvds lines; any edits to those lines are kept, so values can be
			// changed by hand before rebuilding.
			for (int lineCpt=0; lineCpt<nbsvds; lineCpt++) {
				int linebreak = svdstr.indexOf("\n",lastLineSvd);	// finds first instance of newline character after lastLineSvd
				if (linebreak==-1) break; 	// not found -> break!
				str= svdstr.substring(lastLineSvd,linebreak);
				lastLineSvd= linebreak+1;
				svd[lineCpt]=Double.valueOf(str);	// takes the singular values from the JTextArea
			}
			// The edited values replace the model's singular values before createFID uses them.
			model.setSVD(svd);	// provides the singular values to the model!

			//-----------------------------------------------
			// Gets singular value data and displays them again...
			//------------------------------------------------
			svd = model.getSVD();
			// Rebuilt from the model, so the list shows the zeroed values and the next Hankel
			// press starts from what the model holds.
			String svdstr2 = "";
			for (int i=0; i<model.getmvalue(); i++) {
				svdstr2= svdstr2 + svd[i] + "\n";
			}
			textAreaEigenValue.setText(svdstr2);

			//-----------------------------------------------
			// Re-hankelize
			//------------------------------------------------
			try {
				// If createFID throws, the catch colours the singular value list green and the
				// view stays on the SVD panel.
				model.createFID();
				//-----------------------------------------------
				// Displaying revised data
				//------------------------------------------------
				String fidReAlgo = "";
				String fidImAlgo = "";
				double[] fidReAlgoDbl = model.getfidRe();
				double[] fidImAlgoDbl = model.getfidIm();
				int maxNbComplex = model.getmaxNbComplex();
				// The rebuilt FID is shown as decimal text, one complex point per line across the
				// two columns, ready for menuItemSaveDenoised or another Run SVD.
				for (int i=0; i<maxNbComplex; i++){
					fidReAlgo = fidReAlgo + fidReAlgoDbl[i] + "\n";
					fidImAlgo = fidImAlgo + fidImAlgoDbl[i] + "\n";
				}
				textAreaFIDReal.setText (fidReAlgo);
				textAreaFIDImag.setText (fidImAlgo);

				// On success the view returns to the FID panel with the same menu states as
				// menuItemShowMatrix.
				panelSVD.setVisible(false);
				panelMatrix.setVisible(true);
				menuItemShowMatrix.setEnabled(false);
				menuItemShowSVD.setEnabled(true);
				menuItemOpen.setEnabled(true);
				menuItemSaveCopy.setEnabled(true);
				menuItemSaveDenoised.setEnabled(true);
				menuItemSaveSVD.setEnabled(false);
				menuItemOpenSVD.setEnabled(false);
			}
			catch(Exception ef) {
				// The colour stays after later successful runs, since nothing resets it.
				textAreaEigenValue.setBackground(Color.green);
			}
		}
	}  	// end inner controller class

}
