/*
 * Exercises the sketcher's background-image dialogs and its folder mode on the event thread, using
 * SketcherFixture for dialogs, menus, mouse input and private fields looked up by name. Each test
 * builds its sketcher in setUp and works in its own temporary folder, which openFolder opens by
 * answering the folder prompt with that path. The checks then read the image files themselves:
 * pixels, saved versions under Temp, numbered copies, new blank images and deletions, along with
 * the status bar's name list and current index.
 */
package Application.Sketcher;

import static Application.Sketcher.SketcherFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Model.CL_Parameters;
import Application.Sketcher.Element.Text;

import Licence.CL_RegistryUser;

import Options.CL_BackgroubdIMGNewDialog;
import Options.CL_BackgroundIMGResizeDialog;
import Options.CL_BackgroundIMGRotateDialog;

import java.awt.Color;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Background images, image folders and batch apply: the background dialogs, and a folder
 * of images opened through File > open a folder and walked with the status bar.
 */
class BackgroundImagesTest {

	/**
	 * JUnit gives each test a fresh temporary folder; it is the image folder every test opens.
	 */
	@TempDir
	Path m_dir;

	private Sketcher sketcher;
	private SketcherWindow window;

	@BeforeEach
	void setUp() throws Exception {
		sketcher = SketcherFixture.sketcher();
		window = sketcher.getWindow();
	}

	/** A plain image file of 100 x 80 in the format of its extension. */
	private void image(String _sName, Color _color) throws Exception {
		// The format comes from the text after the last dot, so a.jpg is written as jpg.
		ImageIO.write(SketcherFixture.image(100, 80, _color), _sName.substring(_sName.lastIndexOf('.') + 1), m_dir.resolve(_sName).toFile());
	}

	private void openFolder() throws Exception {
		CompletableFuture<String> chosen = answer(Reply.type(m_dir.toString(), null));
		edt(() -> menuItem(tr(300), tr(306)).doClick(0));
		// The future is awaited so the test goes on only after the folder prompt has been
		// answered.
		texts(chosen);
	}

	private JButton bar(String _sButton) throws Exception {
		return field(window.getStatusBar(), _sButton);
	}

	private List<String> names() throws Exception {
		// The status bar's combo holds the folder's image names in the order they are browsed.
		JComboBox<String> combo = field(window.getStatusBar(), "m_cboFilenames");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < combo.getItemCount(); i++) names.add(combo.getItemAt(i));
		return names;
	}

	private void assertShown(String _sName) throws Exception {
		File file = m_dir.resolve(_sName).toFile();
		// An image counts as shown when it is the window's current file and the background has its
		// pixel at (5, 5).
		assertEquals(file, window.currentIMGFile);
		assertEquals(ImageIO.read(file).getRGB(5, 5), sketcher.getModel().getBackgroundIMG().getRGB(5, 5));
	}

	private byte[] bytes(String _sName) throws Exception {
		return Files.readAllBytes(m_dir.resolve(_sName));
	}

	private boolean isRed(String _sName, int _x, int _y) throws Exception {
		return ImageIO.read(m_dir.resolve(_sName).toFile()).getRGB(_x, _y) == Color.RED.getRGB();
	}

	@Test
	void backgroundIsMadeResizedAndRotatedByItsDialogs() throws Exception {
		// The new-image dialog writes these parameters, so their values are saved here and put
		// back in finally.
		String[] names = {"NEWWIDTH", "NEWHEIGHT", "NEWR", "NEWG", "NEWB"};
		String[] values = new String[names.length];
		for (int i = 0; i < names.length; i++) values[i] = CL_Parameters.get(names[i]);
		// A new background is filled with the colour stored in NEWR, NEWG and NEWB.
		Color color = new Color(Integer.parseInt(values[2]), Integer.parseInt(values[3]), Integer.parseInt(values[4]));
		try {
			edt(() -> {
				CL_BackgroubdIMGNewDialog make = new CL_BackgroubdIMGNewDialog(sketcher);
				JTextField width = field(make, "m_txtWidth"), height = field(make, "m_txtHeight");
				JComboBox<?> formats = field(make, "m_cboFormats");
				// Choosing format 9 and then 10 fills in the size fields: 7200 x 11120, then half
				// of each side, 3600 x 5560.
				formats.setSelectedIndex(9);
				assertEquals("7200 x 11120", width.getText() + " x " + height.getText());
				formats.setSelectedIndex(10);
				assertEquals("3600 x 5560", width.getText() + " x " + height.getText());
				// A width that is not a number turns the field red and creates no image.
				width.setText("12x");
				height.setText("80");
				((JButton)field(make, "m_btnSave")).doClick(0);
				assertEquals(Color.RED, width.getBackground());
				assertNull(sketcher.getModel().getBackgroundIMG());
				width.setText("120");
				((JButton)field(make, "m_btnSave")).doClick(0);
				make.dispose();
				BufferedImage background = sketcher.getModel().getBackgroundIMG();
				assertEquals("120 x 80", background.getWidth() + " x " + background.getHeight());
				assertEquals(color.getRGB(), background.getRGB(60, 40));
				assertEquals("120", CL_Parameters.get("NEWWIDTH"));

				// Setting the width spinner to 50 halves both sides, from 120 x 80 to 60 x 40.
				CL_BackgroundIMGResizeDialog resize = new CL_BackgroundIMGResizeDialog(sketcher);
				((JSpinner)field(resize, "m_spiWidth")).setValue(50);
				((JButton)field(resize, "m_btnSave")).doClick(0);
				resize.dispose();
				background = sketcher.getModel().getBackgroundIMG();
				assertEquals("60 x 40", background.getWidth() + " x " + background.getHeight());

				// turned a quarter clockwise, the top left corner goes to the top right
				background.setRGB(0, 0, Color.RED.getRGB());
				CL_BackgroundIMGRotateDialog rotate = new CL_BackgroundIMGRotateDialog(sketcher);
				((JButton)field(rotate, "m_btnSave")).doClick(0);
				rotate.dispose();
				background = sketcher.getModel().getBackgroundIMG();
				assertEquals("40 x 60", background.getWidth() + " x " + background.getHeight());
				assertEquals(Color.RED.getRGB(), background.getRGB(39, 0));
			});
		} finally {
			for (int i = 0; i < names.length; i++) CL_Parameters.set(names[i], values[i]);
		}
	}

	@Test
	void greyPngWithAlphaIsRotatedAndResized() throws Exception {
		// ImageIO reads a grey PNG with alpha as a custom image type
		ColorModel model = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), true, false, Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
		// The raster starts at zero everywhere, meaning fully transparent; pixel (0, 0) gets grey
		// 0 with alpha 255, which is opaque black.
		BufferedImage grey = new BufferedImage(model, model.createCompatibleWritableRaster(100, 80), false, null);
		grey.getRaster().setPixel(0, 0, new int[] {0, 255});
		ImageIO.write(grey, "png", m_dir.resolve("grey.png").toFile());
		openFolder();
		edt(() -> {
			CL_BackgroundIMGRotateDialog rotate = new CL_BackgroundIMGRotateDialog(sketcher);
			((JButton)field(rotate, "m_btnSave")).doClick(0);
			rotate.dispose();
			BufferedImage background = sketcher.getModel().getBackgroundIMG();
			assertEquals("80 x 100", background.getWidth() + " x " + background.getHeight());
			// A quarter turn clockwise makes 100 x 80 into 80 x 100 and moves the black corner
			// from (0, 0) to (79, 0).
			assertEquals(Color.BLACK.getRGB(), background.getRGB(79, 0));

			// the grey image again, resized
			window.setCurrentImage(0);
			CL_BackgroundIMGResizeDialog resize = new CL_BackgroundIMGResizeDialog(sketcher);
			assertEquals(50, resize.resizeImage(sketcher.getModel().getBackgroundIMG(), 50, 40).getWidth());
			resize.dispose();
		});
	}

	@Test
	void listImagesKeepsImageFilesOnlySortedByName() throws Exception {
		// Empty files are enough because only names are checked: a.b.jpeg is judged by the part
		// after its last dot, c.PNG shows that case is ignored, and names without an image
		// extension are dropped.
		for (String sName : new String[] {"c.PNG", "b.bmp", "a.b.jpeg", "notes.txt", "noextension"})
			Files.writeString(m_dir.resolve(sName), "");
		// A directory is left out even when its name ends in an image extension.
		Files.createDirectory(m_dir.resolve("folder.png"));
		assertEquals(List.of("a.b.jpeg", "b.bmp", "c.PNG"), SketcherWindow.listImages(m_dir.toFile()));
	}

	@Test
	void folderImagesAreShownOneByOneInNameOrder() throws Exception {
		image("a.jpg", Color.RED);
		image("c.png", Color.BLUE);
		image("b.gif", Color.GREEN);
		Files.writeString(m_dir.resolve("notes.txt"), "");
		Files.createDirectory(m_dir.resolve("sub"));
		// The image inside sub is not listed, so the folder is not searched recursively.
		ImageIO.write(new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB), "png", m_dir.resolve("sub/d.png").toFile());
		openFolder();
		edt(() -> {
			assertEquals(List.of("a.jpg", "b.gif", "c.png"), names());
			assertShown("a.jpg");
			bar("m_btnNextWithoutApply").doClick(0);
			assertShown("b.gif");
			bar("m_btnNextWithoutApply").doClick(0);
			assertShown("c.png");
			assertFalse(bar("m_btnNextWithoutApply").isEnabled());
			bar("m_btnPreviousWithoutApply").doClick(0);
			assertShown("b.gif");
			assertTrue(bar("m_btnBrowse").isEnabled());
			menuItem(tr(360), tr(364)).doClick(0);
			assertFalse(bar("m_btnBrowse").isEnabled());
		});
	}

	@Test
	void newBlankImagesAreNamedAfterTheirNeighboursAndImagesAreDeleted() throws Exception {
		image("a.jpg", Color.RED);
		image("b.gif", Color.GREEN);
		openFolder();
		edt(() -> {
			// New blank images take their neighbours' names: before a.jpg comes 0000_a.jpg,
			// between a.jpg and b.gif comes a_b.jpg with the earlier neighbour's extension, and
			// after the last image comes b_0000.gif.
			bar("m_btnNewPrev").doClick(0);
			window.setCurrentImage(1);
			bar("m_btnNewNext").doClick(0);
			window.setCurrentImage(3);
			bar("m_btnNewNext").doClick(0);
			assertEquals(List.of("0000_a.jpg", "a.jpg", "a_b.jpg", "b.gif", "b_0000.gif"), names());
			assertShown("b_0000.gif");
			BufferedImage blank = ImageIO.read(window.currentIMGFile);
			// A blank image is white and as wide as the view.
			assertEquals(sketcher.getView().getWidth(), blank.getWidth());
			assertEquals(Color.WHITE.getRGB(), blank.getRGB(10, 10));

			window.setCurrentImage(2);
			// Deleting a_b.jpg at index 2 shows the image that moves into its place, b.gif.
			bar("m_btnDelete").doClick(0);
			assertEquals(List.of("0000_a.jpg", "a.jpg", "b.gif", "b_0000.gif"), names());
			assertShown("b.gif");
		});
		// closing the confirmation deletes nothing
		CompletableFuture<String> closed = answer(Reply.close());
		edt(() -> bar("m_btnDeleteUntilEnd").doClick(0));
		texts(closed);
		assertEquals(List.of("0000_a.jpg", "a.jpg", "b.gif", "b_0000.gif"), SketcherWindow.listImages(m_dir.toFile()));
		// Once confirmed, the delete removes everything from the current b.gif to the end and
		// shows the image before it, a.jpg.
		CompletableFuture<String> confirmed = answer(Reply.click(YES));
		edt(() -> bar("m_btnDeleteUntilEnd").doClick(0));
		texts(confirmed);
		assertEquals(List.of("0000_a.jpg", "a.jpg"), SketcherWindow.listImages(m_dir.toFile()));
		assertShown("a.jpg");
	}

	@Test
	void savedImageKeepsItsVersionsForTheImageUndoAndRedo() throws Exception {
		image("a.png", Color.WHITE);
		byte[] v0 = bytes("a.png");
		openFolder();
		edt(() -> {
			window.setColor(Color.RED);
			drag(10, 10, 90, 10);
			menuItem(tr(300), tr(307)).doClick(0);
		});
		byte[] v1 = bytes("a.png");
		assertTrue(isRed("a.png", 50, 10));
		edt(() -> {
			drag(10, 50, 90, 50);
			menuItem(tr(300), tr(307)).doClick(0);
		});
		byte[] v2 = bytes("a.png");
		// Each save first copies the previous content into Temp under a numbered name: the
		// original as a[00001].png, then the first save as a[00002X].png.
		assertArrayEquals(v0, bytes("Temp/a[00001].png"));
		assertArrayEquals(v1, bytes("Temp/a[00002X].png"));
		edt(() -> {
			JButton undo = bar("m_btnUndo"), redo = bar("m_btnRedo");
			// Undo and redo step through those versions, rewriting a.png each time, and their
			// buttons turn off at either end.
			undo.doClick(0);
			assertArrayEquals(v1, bytes("a.png"));
			undo.doClick(0);
			assertArrayEquals(v0, bytes("a.png"));
			assertFalse(undo.isEnabled());
			redo.doClick(0);
			assertArrayEquals(v1, bytes("a.png"));
			redo.doClick(0);
			assertArrayEquals(v2, bytes("a.png"));
			assertFalse(redo.isEnabled());
		});
	}

	@Test
	void batchNeedsALicenceThenAppliesTheDrawingAndMakesCopies() throws Exception {
		// The test requires that no licence is active when it starts.
		assertFalse(CL_RegistryUser.isLicenceOK);
		for (int i = 1; i <= 4; i++) image("p" + i + ".png", Color.WHITE);
		openFolder();
		byte[] p3 = bytes("p3.png"), p4 = bytes("p4.png");
		edt(() -> {
			window.setColor(Color.RED);
			drag(10, 10, 90, 10);
		});
		// Each of the three batch buttons is refused with a message, and each message is answered
		// with OK.
		CompletableFuture<String> refused = answer(Reply.click(OK), Reply.click(OK), Reply.click(OK));
		edt(() -> {
			for (String sButton : new String[] {"m_btnNextWithApply", "m_btnNextEndWithApply", "m_btnCopyWithApply"})
				bar(sButton).doClick(0);
		});
		// Splitting with limit -1 gives one part more than there are matches, hence the minus one.
		assertEquals(3, texts(refused).split(java.util.regex.Pattern.quote(tr(96)), -1).length - 1);
		assertEquals(List.of("p1.png", "p2.png", "p3.png", "p4.png"), SketcherWindow.listImages(m_dir.toFile()));
		assertFalse(isRed("p1.png", 50, 10));

		// nextWithApply(1) draws on the current image and the next one, p1 and p2, and moves to
		// index 1; p3 is left untouched.
		edt(() -> window.nextWithApply(1));
		assertEquals(1, window.getCurrent());
		assertTrue(isRed("p1.png", 50, 10) && isRed("p2.png", 50, 10));
		assertArrayEquals(p3, bytes("p3.png"));
		// Applying through to the end reaches p3 and p4 and ends on index 3.
		edt(() -> window.nextEndWithApply());
		assertEquals(3, window.getCurrent());
		assertTrue(isRed("p3.png", 50, 10) && isRed("p4.png", 50, 10));

		// copy(3) writes three numbered copies of the current image, p4_00001 to p4_00003, each
		// with the drawing, and also saves the drawing into p4.png.
		edt(() -> window.copy(3));
		byte[] copy1 = bytes("p4_00001.png");
		assertTrue(isRed("p4_00001.png", 50, 10) && isRed("p4_00003.png", 50, 10));
		assertFalse(java.util.Arrays.equals(p4, bytes("p4.png")));
		// a second line; the existing copies are kept (no), then overwritten (yes, always)
		CompletableFuture<String> asked = answer(Reply.click(tr(93)), Reply.tick(tr(94), tr(92)));
		// The first reply keeps p4_00001; the second, with its box ticked, overwrites the rest
		// without further questions, so only two questions are shown.
		edt(() -> {
			drag(10, 50, 90, 50);
			window.copy(3);
		});
		assertEquals(2, texts(asked).split("\n").length);
		assertArrayEquals(copy1, bytes("p4_00001.png"));
		assertTrue(isRed("p4_00002.png", 50, 50) && isRed("p4_00003.png", 50, 50));
	}

	@Test
	void visibilityRangesAndDynamicTextsFollowTheImageNumber() throws Exception {
		for (int i = 1; i <= 4; i++) image("p" + i + ".png", Color.WHITE);
		Files.createDirectory(m_dir.resolve("texts"));
		File lines = m_dir.resolve("texts/TRANSLATIONS_0000_FRA.EYT").toFile();
		// Each line maps an image range, counted from 1, to a text: image 1 shows ONE, images 2
		// and 3 show TWO, and image 4 shows FOUR.
		Files.write(lines.toPath(), List.of("000001-000001  ONE", "000002-000003  TWO", "000004-000004  FOUR"));
		openFolder();
		edt(() -> {
			((JCheckBoxMenuItem)menuItem(tr(365), tr(366))).doClick(0);
			window.setColor(Color.RED);
			drag(10, 10, 90, 10);
		});
		// Typing 2-3 at the popup's prompt limits the red line to images 2 and 3.
		CompletableFuture<String> typed = answer(Reply.type("2-3", OK));
		edt(() -> popup(50, 10, tr(211)));
		texts(typed);
		edt(() -> {
			// away from the line, which is no longer highlighted
			mouse(MouseEvent.MOUSE_MOVED, 300, 300);
			SketcherView view = sketcher.getView();
			Text text = new Text("", new Point(10, 60), Color.BLUE, view.getFontMetrics(window.getFont()), true);
			text.setFile(lines);
			sketcher.getModel().addElement(text, sketcher.getModel().getBackgroundIMG());
			Text dynamic = (Text)sketcher.getModel().getElements().getLast();
			// Applying through to the last image leaves the dynamic text on that image's line,
			// FOUR.
			window.nextEndWithApply();
			assertEquals("FOUR", dynamic.getText());
			window.setCurrentImage(1);
			// Painting sets the dynamic text for the current image; index 1 is image 2, hence TWO.
			view.genpaint(new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB).createGraphics());
			assertEquals("TWO", dynamic.getText());
		});
		// Only p2 and p3 get the line, as the 2-3 range requires.
		assertEquals(List.of(false, true, true, false), List.of(isRed("p1.png", 50, 10), isRed("p2.png", 50, 10), isRed("p3.png", 50, 10), isRed("p4.png", 50, 10)));
	}
}
