/*
 * Drives the sketcher through its menus, the mouse and the element popup, then reads the model's
 * element list to check what each action did. Each test starts from the sketcher, window and view
 * that setUp takes from SketcherFixture. Menu items are found by their translated labels and
 * clicked, drags draw or select, and popup picks an entry at a point. The actions run inside edt
 * blocks, and the assertions follow inside or after them. Together the tests cover the tool,
 * colour and trait of a new element, grid snapping, undo and redo, zoom, hiding elements, grouping
 * and image elements.
 */
package Application.Sketcher;

import static Application.Sketcher.SketcherFixture.OK;
import static Application.Sketcher.SketcherFixture.answer;
import static Application.Sketcher.SketcherFixture.drag;
import static Application.Sketcher.SketcherFixture.edt;
import static Application.Sketcher.SketcherFixture.menuItem;
import static Application.Sketcher.SketcherFixture.mouse;
import static Application.Sketcher.SketcherFixture.popup;
import static Application.Sketcher.SketcherFixture.texts;
import static Application.Sketcher.SketcherFixture.tr;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.Sketcher.Element.GroupElements;
import Application.Sketcher.Element.ImageElement;
import Application.Sketcher.SketcherFixture.Reply;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedList;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Drawing in the main window with the mouse, and what its menus and the element popup do to the
 * sketch.
 */
class SketcherViewTest {

	private Sketcher sketcher;
	private SketcherWindow window;
	private SketcherView view;

	/**
	 * Runs before every test and keeps the window and view of that test's sketcher for the menu
	 * and zoom calls.
	 */
	@BeforeEach
	void setUp() throws Exception {
		sketcher = SketcherFixture.sketcher();
		window = sketcher.getWindow();
		view = sketcher.getView();
	}

	/**
	 * Reads the list from the model at each call, so every assertion sees the state after the
	 * steps that came before it.
	 */
	private LinkedList<Element> elements() {
		return sketcher.getModel().getElements();
	}

	/**
	 * Each row pairs a tool number with the class it must draw: the menu label is translation 320
	 * + type - 101, so 101 picks 320 and 114 picks 333.
	 */
	@ParameterizedTest
	@CsvSource({"101,Line", "102,Curve", "103,Triangle", "104,Isocele", "105,Circle", "106,Ellipse", "107,Rectangle",
	            "108,RoundRectangle", "109,Arrow", "110,Star", "111,Hexagon", "112,Lightning", "113,Bull", "114,Heart"})
	void draggingDrawsAnElementOfTheChosenToolColourAndTrait(int _iType, String _sClass) throws Exception {
		edt(() -> {
			menuItem(tr(319), tr(320 + _iType - 101)).doClick(0);
			window.setColor(Color.RED);
			// Trait size "3" and translation 385 as trait type must give the m_iTraitSize 3 and
			// m_iTraitType 2 that are checked below.
			menuItem(tr(350), tr(351), "3").doClick(0);
			menuItem(tr(350), tr(352), tr(385)).doClick(0);
			drag(100, 100, 200, 150);
		});
		assertEquals(1, elements().size());
		Element element = elements().getLast();
		assertEquals(_sClass, element.getClass().getSimpleName());
		assertEquals(Color.RED, element.m_color);
		assertEquals(3, element.m_iTraitSize);
		assertEquals(2, element.m_iTraitType);
	}

	@Test
	void gridSnapsTheDrawnPointsOnlyWhenOn() throws Exception {
		edt(() -> {
			// The first drag runs with the grid on, and (23, 37) moves to the nearest grid point
			// (20, 40) when cells are 10 wide.
			drag(23, 37, 123, 87);
			view.setActivateGrid(false);
			drag(23, 37, 123, 87);
		});
		assertEquals(new Point(20, 40), elements().get(0).getPosition());
		assertEquals(new Point(23, 37), elements().get(1).getPosition());
		// at 150% a cell of 15 is 22.5 pixels wide: (46, 46) is next to the grid point (30, 30)
		edt(() -> {
			view.setActivateGrid(true);
			menuItem(tr(354), tr(356), "15").doClick(0);
			window.setZoom(14);
			drag(46, 46, 136, 91);
			menuItem(tr(354), tr(356), "10").doClick(0);
		});
		assertEquals(new Point(30, 30), elements().get(2).getPosition());
	}

	@Test
	void undoRemovesTheLastElementAndRedoBringsItBack() throws Exception {
		edt(() -> {
			JMenuItem undo = menuItem(tr(312), tr(98)), redo = menuItem(tr(312), tr(99));
			// Undo starts disabled because nothing has been drawn yet.
			assertFalse(undo.isEnabled());
			drag(100, 100, 200, 150);
			drag(300, 300, 400, 350);
			undo.doClick(0);
			assertEquals(1, elements().size());
			// One undo takes away only the later drag, so the rectangle that is left starts at
			// (100, 100).
			assertEquals(new Point(100, 100), elements().getFirst().getPosition());
			assertTrue(redo.isEnabled());
			redo.doClick(0);
			assertEquals(2, elements().size());
			assertEquals(new Point(300, 300), elements().getLast().getPosition());
			// Two undos empty the sketch and turn undo off again.
			undo.doClick(0);
			undo.doClick(0);
			assertEquals(0, elements().size());
			assertFalse(undo.isEnabled());
		});
	}

	@Test
	void deletingAfterAnUndoDropsTheStepsThatFollowed() throws Exception {
		edt(() -> {
			JMenuItem undo = menuItem(tr(312), tr(98)), redo = menuItem(tr(312), tr(99));
			// Translation 326 is 320 + 107 - 101, the tool that the parameterized test shows
			// drawing a Rectangle.
			menuItem(tr(319), tr(326)).doClick(0);
			drag(100, 100, 200, 160);
			drag(300, 300, 400, 360);
			undo.doClick(0);
			// The popup entry that also deletes in the popup test removes the one remaining
			// rectangle; a new step after an undo must switch redo off.
			popup(110, 110, tr(14));
			assertEquals(0, elements().size());
			assertFalse(redo.isEnabled());
			// Undo brings back the deleted rectangle, and redo takes it away again.
			undo.doClick(0);
			assertEquals(1, elements().size());
			redo.doClick(0);
			assertEquals(0, elements().size());
		});
	}

	@Test
	void redoBringsBackTheBackgroundOfItsStep() throws Exception {
		edt(() -> {
			JMenuItem undo = menuItem(tr(312), tr(98)), redo = menuItem(tr(312), tr(99));
			drag(100, 100, 200, 150);
			// The background is set between the two drags, so only the second step holds it.
			view.setBackgroundIMG(SketcherFixture.image(300, 200, Color.CYAN), false);
			drag(100, 50, 200, 50);
			undo.doClick(0);
			undo.doClick(0);
			// the first step, drawn without a background, is shown
			assertEquals(null, sketcher.getModel().getBackgroundIMG());
			// Redo goes forward to the step that holds the cyan background, which shows at pixel
			// (5, 5).
			redo.doClick(0);
			assertEquals(Color.CYAN.getRGB(), sketcher.getModel().getBackgroundIMG().getRGB(5, 5));
		});
	}

	@Test
	void zoomScalesTheViewAndZoomToARectangleFitsIt() throws Exception {
		edt(() -> {
			// a 300 x 300 band in a view of about 1000 x 700 fits at 200% (fit factor 1.9 to 3.9)
			view.setModeZoom();
			drag(100, 100, 400, 400);
			assertEquals(2.0, window.getZoom());
			// The size taken at zoom index 9 doubles at index 19, where the zoom reads 2.0, so
			// index 9 is the unscaled size.
			window.setZoom(9);
			Dimension size = view.getPreferredSize();
			window.setZoom(19);
			assertEquals(2.0, window.getZoom());
			assertEquals(new Dimension(size.width * 2, size.height * 2), view.getPreferredSize());
		});
	}

	@Test
	void hiddenElementsAreNotDrawn() throws Exception {
		edt(() -> {
			window.setColor(Color.RED);
			drag(100, 100, 300, 200);
			// The same item hides elements on its first click and shows them again on the second.
			JMenuItem show = menuItem(tr(312), tr(318));
			show.doClick(0);
			assertFalse(window.getDisplayingElements());
			assertEquals(0, redPixels());
			show.doClick(0);
			assertTrue(redPixels() > 100);
		});
	}

	/**
	 * Paints the view into a 400 x 300 image, which holds the red rectangle drawn from (100, 100)
	 * to (300, 200), and counts pixels that are exactly red.
	 */
	private int redPixels() {
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		view.genpaint(image.createGraphics());
		int n = 0;
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				if (image.getRGB(x, y) == Color.RED.getRGB()) n++;
		return n;
	}

	@Test
	void elementPopupActsOnTheHoveredElement() throws Exception {
		edt(() -> {
			menuItem(tr(319), tr(326)).doClick(0);
			drag(100, 100, 200, 160);
			Element rect = elements().getFirst();
			// The copy comes out 20 pixels down and right of the original, at (120, 120).
			popup(110, 110, tr(100));
			assertEquals(2, elements().size());
			assertEquals(new Point(120, 120), elements().getLast().getPosition());
			// (110, 110) lies outside the copy, which starts at (120, 120), so this hits the first
			// rectangle; once filled it is last in the list.
			popup(110, 110, tr(121));
			assertTrue(elements().getLast().m_isFilled);
			assertEquals(rect.getPosition(), elements().getLast().getPosition());
			popup(110, 110, tr(60) + " +90\u00b0");
			assertEquals(Math.PI / 2, elements().getLast().getRotation(), 1e-9);
			// turned around (100, 100), the rectangle now spans x 40..100, y 100..200
			popup(70, 150, tr(61));
			// The rectangle turned by +90° is now first in the list.
			assertEquals(Math.PI / 2, elements().getFirst().getRotation(), 1e-9);
			// (210, 170) lies only inside the copy, which spans x 120..220, y 120..180, so the
			// copy is deleted and the turned rectangle stays.
			popup(210, 170, tr(14));
			assertEquals(1, elements().size());
			assertEquals(Math.PI / 2, elements().getFirst().getRotation(), 1e-9);
		});
	}

	@Test
	void rubberBandSelectionIsGroupedAndDegrouped() throws Exception {
		edt(() -> {
			menuItem(tr(319), tr(326)).doClick(0);
			drag(100, 100, 200, 160);
			drag(300, 300, 400, 360);
			view.setModeSelection();
			// The band from (50, 50) to (450, 450) covers both rectangles, so both are selected.
			drag(50, 50, 450, 450);
			popup(110, 110, tr(140));
			assertEquals(1, elements().size());
			assertEquals(2, ((GroupElements)elements().getFirst()).getElements().size());
			popup(110, 110, tr(142));
			assertEquals(2, elements().size());
			assertFalse(elements().stream().anyMatch(e -> e instanceof GroupElements));
			// unselect all over a rectangle, which is no group
			mouse(MouseEvent.MOUSE_MOVED, 110, 110);
			menuItem(tr(312), tr(316)).doClick(0);
			assertEquals(2, elements().size());
		});
	}

	@Test
	void degroupingAtAPointTakesOutEveryMemberUnderIt() throws Exception {
		edt(() -> {
			menuItem(tr(319), tr(326)).doClick(0);
			drag(100, 100, 200, 160);
			drag(120, 120, 220, 180);
			// The third rectangle lies far from (150, 130), the point where members are later
			// taken out of the group.
			drag(300, 300, 400, 360);
			view.setModeSelection();
			drag(50, 50, 450, 450);
			popup(110, 110, tr(140));
			popup(150, 130, tr(141));
			// the group keeps the far rectangle; the two under the point are elements again
			assertEquals(3, elements().size());
			assertEquals(1, ((GroupElements)elements().getFirst()).getElements().size());
		});
	}

	@Test
	void proportionalImageKeepsItsRatioWhenResized(@TempDir Path _dir) throws Exception {
		File png = _dir.resolve("image.png").toFile();
		// A 40 x 20 image placed at (100, 100) covers x 100..140, y 100..120, so the drag below
		// starts at its lower right corner.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		edt(() -> {
			sketcher.getModel().addElement(new ImageElement(png, new Point(100, 100)), null);
			view.setProportionalImage(true);
			popup(120, 110, tr(84));
			// the free drag would give 100 x 100; proportional keeps 2:1
			drag(140, 120, 200, 200);
		});
		assertEquals(1, elements().size());
		assertEquals(100, elements().getLast().m_iWidth);
		assertEquals(50, elements().getLast().m_iHeight);
	}

	@Test
	void imageFileChangeRefusesAFileThatIsNotAnImage(@TempDir Path _dir) throws Exception {
		File png = _dir.resolve("image.png").toFile();
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		File fake = Files.writeString(_dir.resolve("fake.png"), "not an image").toFile();
		edt(() -> {
			sketcher.getModel().addElement(new ImageElement(png, new Point(100, 100)), null);
			// The replies are queued before the popup: type the text file's path into the chooser,
			// then press OK on the refusal.
			CompletableFuture<String> refused = answer(Reply.type(fake.getPath(), null), Reply.click(OK));
			popup(120, 110, tr(184) + " (BMP, JPG, GIF, PNG)");
			assertTrue(texts(refused).contains(tr(65)));
		});
		// The image element remains, and it still points to the PNG it was built from.
		assertEquals(1, elements().size());
		assertEquals(png, ((ImageElement)elements().getLast()).getFile());
	}
}
