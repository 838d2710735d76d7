/*
 * Tests that drive the shared main window through whole jobs: saving and reopening sketches, the
 * undo history kept across saving, closing with unsaved work, printing, picking colours, saving a
 * group as a reusable component, and the style and about dialogs. The fixture resets the window
 * before each test. All window work runs inside edt(...). Any modal dialog a step will open is
 * answered by answer(...), which must be started before that step blocks on the dialog. Parameters
 * and files changed outside the temporary folder are restored or deleted in finally blocks.
 */
package Application.Sketcher;

import static Application.Sketcher.SketcherFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Sketcher.Element.GroupElements;
import Application.Sketcher.Element.ImageElement;

import Composants.CL_ComposantsDialog;

import Constants.CL_Constants;

import Help.CL_AboutDialog;

import Licence.CL_RegistryUser;

import Options.CL_StyleDialog;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Sketch files, print, colours, components and options: each job through the main window
 * and the dialogs it opens (built without showing them; the modal ones they open are answered).
 */
class SketchFilesTest implements CL_Constants {

	/**
	 * A fresh temporary folder for each test, for sketch and image files that need no cleanup.
	 */
	@TempDir
	Path m_dir;

	private Sketcher sketcher;
	private SketcherWindow window;
	private SketcherView view;

	@BeforeEach
	void setUp() throws Exception {
		// Returns the one window built for the JVM, reset to an empty sketch, so each test starts
		// from the same state.
		sketcher = SketcherFixture.sketcher();
		window = sketcher.getWindow();
		view = sketcher.getView();
	}

	/** Class, position and colour of each element. */
	private List<String> elements() {
		// Compares elements by class, position and colour, which is enough to tell the saved
		// drawing from the opened one.
		return sketcher.getModel().getElements().stream().map(e -> e.getClass().getSimpleName() + e.getPosition() + e.m_color).collect(Collectors.toList());
	}

	@Test
	void savedSketchOpensWithItsElementsAndBackground() throws Exception {
		File file = m_dir.resolve("sketch.eyd").toFile(), notASketch = m_dir.resolve("notes.eyd").toFile();
		Files.writeString(notASketch.toPath(), "not a sketch");
		BufferedImage background = image(300, 200, Color.CYAN);
		// One magenta pixel makes the pixel-by-pixel comparison below catch a flipped, shifted or
		// rescaled background.
		background.setRGB(7, 9, Color.MAGENTA.getRGB());
		List<String> drawn = new ArrayList<String>();
		edt(() -> {
			view.setBackgroundIMG(background, false);
			window.setColor(Color.RED);
			drag(20, 20, 220, 120);
			// The menu item is clicked between the two drags, so each drag adds one element and
			// drawn ends up holding both of them.
			menuItem(tr(319), tr(326)).doClick(0);
			window.setColor(Color.BLUE);
			drag(40, 40, 140, 90);
			drawn.addAll(elements());
			int iSteps = sketcher.getModel().getModelsSize();
			window.saveSketch(file);
			// saving keeps the undo history
			assertEquals(iSteps, sketcher.getModel().getModelsSize());
			// This menu action removes the last step, leaving only the first element, which shows
			// the history kept by saving still works.
			menuItem(tr(312), tr(98)).doClick(0);
			assertEquals(drawn.subList(0, 1), elements());
		});
		// Resets the shared window to an empty sketch, so the elements compared next can only come
		// from the file.
		SketcherFixture.sketcher();
		edt(() -> {
			window.openSketch(file);
			assertEquals(drawn, elements());
			BufferedImage opened = sketcher.getModel().getBackgroundIMG();
			for (int x = 0; x < 300; x++)
				for (int y = 0; y < 200; y++)
					assertEquals(background.getRGB(x, y), opened.getRGB(x, y));

			SketcherModel model = sketcher.getModel();
			// A text file with the sketch extension must fail to open and leave the same model
			// object and the same elements in place.
			assertThrows(Exception.class, () -> window.openSketch(notASketch));
			assertSame(model, sketcher.getModel());
			assertEquals(drawn, elements());
		});
	}

	@Test
	void savingTheLastStepKeepsTheWholeUndoHistory() {
		SketcherModel model = new SketcherModel();
		model.initialize();
		for (int i = 0; i < 3; i++)
			model.addElement(Element.createElement(LINE, Color.BLACK, new Point(0, 10 * i), new Point(50, 10 * i), false, 1, 1), null);
		// After three additions, one undo makes step 1 of 0..2 current, the value checked after
		// restoring.
		model.decUndo();
		// Saving keeps only the current step, and restoring brings back all three steps with the
		// same current one, so a redo gives three elements again.
		model.prepareForSaveAndSaveAllModels();
		assertEquals(1, model.getModelsSize());
		model.restoreAllModels();
		assertEquals(3, model.getModelsSize());
		assertEquals(1, model.getCurrentElementsModel());
		model.incRedo();
		assertEquals(3, model.getElementsSize());
		// with every step undone, the empty drawing is saved
		for (int i = 0; i < 3; i++) model.decUndo();
		model.prepareForSaveAndSaveAllModels();
		assertEquals(1, model.getModelsSize());
		assertTrue(model.getElements().isEmpty());
		model.restoreAllModels();
		assertEquals(3, model.getModelsSize());
	}

	@Test
	void closingSavesTheOptionsAndOffersToSaveTheSketch() throws Exception {
		String[] names = {"GUIDEDLINE", "PROPORTIONALIMAGE", "DISPLAYELEMENTSOPTIONVISIBLE"};
		String[] values = new String[names.length];
		// The three parameters are read first so that the finally block can put them back.
		for (int i = 0; i < names.length; i++) values[i] = CL_Parameters.get(names[i]);
		File file = m_dir.resolve("closed.eyd").toFile();
		try {
			edt(() -> {
				window.setGuided(!Boolean.parseBoolean(values[0]));
				window.setProportionalImage(!Boolean.parseBoolean(values[1]));
				window.setDisplayElementsWithOptionVisible(!Boolean.parseBoolean(values[2]));
				window.saveParameters();
				drag(20, 20, 120, 20);
				window.saveSketch(file);
				// A second line is drawn after saving, so the sketch holds unsaved work when
				// closing is checked.
				drag(20, 60, 120, 60);
			});
			for (int i = 0; i < names.length; i++)
				assertEquals("" + !Boolean.parseBoolean(values[i]), CL_Parameters.get(names[i]));

			// The YES answer starts before checkForSaveExit, because that call waits on the event
			// thread until its modal dialog is answered.
			CompletableFuture<String> answered = answer(Reply.click(YES));
			edt(() -> window.checkForSaveExit());
			assertTrue(texts(answered).contains(tr(377)));
			SketcherFixture.sketcher();
			edt(() -> window.openSketch(file));
			// Two elements after reopening means YES wrote the second, unsaved line into the same
			// file.
			assertEquals(2, sketcher.getModel().getElementsSize());
		} finally {
			edt(() -> {
				window.setGuided(Boolean.parseBoolean(values[0]));
				window.setProportionalImage(Boolean.parseBoolean(values[1]));
				window.setDisplayElementsWithOptionVisible(Boolean.parseBoolean(values[2]));
				window.saveParameters();
			});
		}
	}

	@Test
	void printDrawsTheSketchScaledToThePage() throws Exception {
		edt(() -> {
			menuItem(tr(319), tr(326)).doClick(0);
			window.setColor(Color.RED);
			drag(100, 100, 300, 200);
			PageFormat page = new PageFormat();
			// A white image the size of the default page stands in for the paper.
			BufferedImage paper = image((int)page.getWidth(), (int)page.getHeight(), Color.WHITE);
			assertEquals(1, view.getNumberOfPages());
			view.print(paper.createGraphics(), page, 0);
			// Collects the bounding box of every pure red pixel, that is, of the drawn rectangle.
			Rectangle red = null;
			for (int x = 0; x < paper.getWidth(); x++)
				for (int y = 0; y < paper.getHeight(); y++)
					if (paper.getRGB(x, y) == Color.RED.getRGB()) {
						if (red == null) red = new Rectangle(x, y, 1, 1);
						else red.add(new Rectangle(x, y, 1, 1));
					}
			// the sketch's extent, from (0, 0), fills the imageable width
			double scale = page.getImageableWidth() / sketcher.getModel().getModelExtent().width;
			// The rectangle dragged from x 100 to 300 with its bottom at y 200 must land at those
			// coordinates times the scale, offset by the imageable origin. A 3-pixel tolerance
			// absorbs stroke width and rounding.
			assertEquals(page.getImageableX() + 100 * scale, red.getMinX(), 3);
			assertEquals(page.getImageableX() + 300 * scale, red.getMaxX(), 3);
			assertEquals(page.getImageableY() + 200 * scale, red.getMaxY(), 3);
		});
	}

	@Test
	void customAndPickedColoursBecomeTheDrawingColour() throws Exception {
		Color custom = new Color(12, 34, 56), picked = new Color(200, 100, 50);
		edt(() -> {
			CL_ColorChooser chooser = new CL_ColorChooser(2, Color.WHITE, sketcher);
			chooser.setColor(custom);
			// The chooser's dialog is a private field, reached by reflection so that its button
			// can be clicked without showing it.
			javax.swing.JDialog dialog = field(chooser, "dialog");
			find(dialog, JButton.class, b -> tr(56).equals(b.getText())).doClick(0);
			dialog.dispose();
			assertEquals(custom, window.getElementColor());
			// The swatch icon's image is repainted in the chosen colour as well as becoming the
			// drawing colour.
			assertEquals(custom.getRGB(), ((BufferedImage)CUSTOM25_2.getImage()).getRGB(10, 10));

			BufferedImage background = image(200, 100, Color.WHITE);
			// A single pixel of the picked colour at (53, 47) is all the press and release below
			// can hit.
			background.setRGB(53, 47, picked.getRGB());
			view.setBackgroundIMG(background, false);
			menuItem(tr(340), tr(348) + " 1", tr(348)).doClick(0);
			mouse(MouseEvent.MOUSE_PRESSED, 53, 47);
			mouse(MouseEvent.MOUSE_RELEASED, 53, 47);
			assertEquals(picked, window.getElementColor());
			window.setColor(Color.BLACK);
			// After the drawing colour is reset to black, this item restores the colour picked
			// before.
			menuItem(tr(340), tr(348) + " 1", tr(56)).doClick(0);
			assertEquals(picked, window.getElementColor());
			// at 200% the same image pixel is under twice the coordinates
			window.setColor(Color.BLACK);
			window.setZoom(19);
			menuItem(tr(340), tr(348) + " 1", tr(348)).doClick(0);
			// The clicks at (106, 94) are twice (53, 47).
			mouse(MouseEvent.MOUSE_PRESSED, 106, 94);
			mouse(MouseEvent.MOUSE_RELEASED, 106, 94);
			assertEquals(picked, window.getElementColor());
		});
	}

	@Test
	void groupSavedAsComponentIsInsertedAndDeleted() throws Exception {
		// The components folder is the real one, so every file created there is deleted in the
		// finally block.
		File png = m_dir.resolve("red.png").toFile(), components = new File(PATH_COMPONENTS);
		ImageIO.write(image(30, 20, Color.RED), "png", png);
		File taken = new File(components, "testtaken.eyc"), component = new File(components, "testcomp.eyc"), copy = new File(components, "testcomp_00000.eyi");
		// An empty file claims the name "testtaken", so that name must be refused.
		Files.writeString(taken.toPath(), "");
		try {
			edt(() -> {
				sketcher.getModel().addElement(new ImageElement(png, new Point(100, 100)), null);
				drag(200, 200, 260, 240);
				view.setModeSelection();
				// In selection mode, the drag from (50, 50) to (400, 400) encloses both the image
				// at (100, 100) and the shape drawn from (200, 200).
				drag(50, 50, 400, 400);
				popup(110, 110, tr(140));
			});
			// asked again for an empty name and for a taken one
			CompletableFuture<String> answered = answer(Reply.type("", OK), Reply.type("testtaken", OK), Reply.type("testcomp", OK));
			edt(() -> popup(110, 110, tr(172)));
			// Three answered dialogs: the empty name and the taken name are each asked again, and
			// "testcomp" is accepted.
			assertEquals(3, texts(answered).split("\n").length);
			assertTrue(component.exists());
			// The image is stored next to the component as a byte-for-byte copy under its own
			// name.
			assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(copy.toPath()));

			// closing the confirmation with the window's X keeps the component
			CompletableFuture<String> confirmed = answer(Reply.close(), Reply.click(YES));
			edt(() -> {
				CL_ComposantsDialog dialog = new CL_ComposantsDialog(sketcher);
				JList<String> list = field(dialog, "componentsList");
				// the list shows components only, not their image copies
				assertEquals(java.util.Set.of(taken.getName(), component.getName()), new java.util.HashSet<>(Collections.list(((javax.swing.DefaultListModel<String>)list.getModel()).elements())));
				// a click: selected while adjusting, then released
				list.setSelectedValue(component.getName(), false);
				list.setValueIsAdjusting(false);
				// on a fresh sketch, the insertion is the first undo step
				sketcher.getModel().initialize();
				window.undoRedoMenuEnabled();
				((JButton)field(dialog, "ok")).doClick(0);
				assertEquals(1, sketcher.getModel().getElementsSize());
				assertTrue(menuItem(tr(312), tr(98)).isEnabled());
				GroupElements inserted = (GroupElements)sketcher.getModel().getElements().getLast();
				// The inserted group's image refers to the copy in the components folder, not to
				// the original file.
				assertEquals(copy, ((ImageElement)inserted.getElements().getFirst()).getFile());
				assertEquals(2, inserted.getElements().size());

				((JButton)field(dialog, "delete")).doClick(0);
				assertTrue(component.exists());
				((JButton)field(dialog, "delete")).doClick(0);
				assertFalse(component.exists());
				assertEquals(List.of(taken.getName()), Collections.list(((javax.swing.DefaultListModel<String>)list.getModel()).elements()));
				dialog.dispose();
			});
			// The confirmation text names the component being deleted.
			assertTrue(texts(confirmed).contains(component.getName()));
		} finally {
			for (File f : List.of(taken, component, copy)) f.delete();
		}
	}

	@Test
	void styleDialogSavesLanguageLookAndDateFormat() throws Exception {
		String[] names = {"LANG", "STYLE", "DATEFORMAT_IS_FR"};
		String[] values = new String[names.length];
		for (int i = 0; i < names.length; i++) values[i] = CL_Parameters.get(names[i]);
		// Switches to the other of the two languages, so the saved value always differs from the
		// current one.
		String sOtherLang = values[0].equals("FRA") ? "ENG" : "FRA";
		try {
			// OK is set up before the dialog opens, because saving shows a modal message.
			CompletableFuture<String> answered = answer(Reply.click(OK));
			edt(() -> {
				CL_StyleDialog dialog = new CL_StyleDialog(sketcher);
				((JComboBox<?>)field(dialog, "m_cboLang")).setSelectedIndex(CL_Languages.selectByCode(sOtherLang).getID());
				((JComboBox<?>)field(dialog, "m_cboStyle")).setSelectedItem("Motif");
				((JComboBox<?>)field(dialog, "m_cboDate")).setSelectedIndex(Boolean.parseBoolean(values[2]) ? 1 : 0);
				((JButton)field(dialog, "m_btnSave")).doClick(0);
				dialog.dispose();
			});
			assertTrue(texts(answered).contains(tr(43)));
			assertEquals(sOtherLang, CL_Parameters.get("LANG"));
			assertEquals("Motif", CL_Parameters.get("STYLE"));
			// Index 1 is chosen when the parameter is true and index 0 when it is false, and the
			// saved value must be the opposite, so index 0 stands for true.
			assertEquals("" + !Boolean.parseBoolean(values[2]), CL_Parameters.get("DATEFORMAT_IS_FR"));
		} finally {
			// Writes back the three values read before the test, whatever the outcome.
			for (int i = 0; i < names.length; i++) CL_Parameters.set(names[i], values[i]);
		}
	}

	@Test
	void aboutOffersNoUninstallWithoutARegisteredUser() throws Exception {
		// The test needs a machine with no registered user. Without one, the uninstall button must
		// be disabled.
		assertEquals("", CL_RegistryUser.getName());
		edt(() -> {
			CL_AboutDialog dialog = new CL_AboutDialog();
			dialog.initialize();
			assertFalse(((JButton)field(dialog, "m_btnUninstall")).isEnabled());
			dialog.dispose();
		});
	}
}
