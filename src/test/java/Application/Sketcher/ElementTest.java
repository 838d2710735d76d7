/*
 * Unit tests for sketch elements. They build shapes through the element factory, then check the
 * class picked for each type code, bounds after moving and rotating, snapping of guided lines,
 * deep cloning, group moves and rotation, dynamic text read from a range file, and a group with an
 * image going through Java serialization and being drawn again.
 */
package Application.Sketcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import Application.Sketcher.Element.GroupElements;
import Application.Sketcher.Element.ImageElement;
import Application.Sketcher.Element.Line;
import Application.Sketcher.Element.Text;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ElementTest implements CL_Constants {

	/**
	 * Builds an unguided black shape from two corners, so each test only states the type code and
	 * the coordinates.
	 */
	private static Element shape(int _iType, int _x1, int _y1, int _x2, int _y2) {
		return Element.createElement(_iType, Color.BLACK, new Point(_x1, _y1), new Point(_x2, _y2), false, 1, 1);
	}

	/**
	 * Each type code maps to the simple class name that the factory must return, so a code that
	 * creates the wrong class fails by name.
	 */
	@ParameterizedTest
	@CsvSource({"101,Line", "102,Curve", "103,Triangle", "104,Isocele", "105,Circle", "106,Ellipse", "107,Rectangle",
	            "108,RoundRectangle", "109,Arrow", "110,Star", "111,Hexagon", "112,Lightning", "113,Bull", "114,Heart",
	            "119,RectSelection"})
	void createElementMakesTheShapeOfTheType(int _iType, String _sClass) {
		assertEquals(_sClass, shape(_iType, 10, 10, 60, 40).getClass().getSimpleName());
	}

	@Test
	void boundsFollowMoveAndRotation() {
		Element rect = shape(RECTANGLE, 10, 10, 110, 60);
		// The 100 by 50 box from (10, 10) to (110, 60) is expected with a 2-pixel margin on every
		// side: 100 + 4 = 104 wide and 50 + 4 = 54 high.
		assertEquals(new Rectangle(8, 8, 104, 54), rect.getBounds());
		rect.move(5, 5);
		assertEquals(new Rectangle(13, 13, 104, 54), rect.getBounds());
		// +90 degrees around the position (15, 15): the box now spans x -35..15 and y 15..115
		rect.setRotationP90();
		Rectangle bounds = rect.getBounds();
		// A tolerance of one pixel absorbs the rounding of the double-based rotation.
		assertEquals(-37, bounds.x, 1);
		assertEquals(13, bounds.y, 1);
		assertEquals(54, bounds.width, 1);
		assertEquals(104, bounds.height, 1);
	}

	@Test
	void guidedLineSnapsToHorizontalVerticalOr45Degrees() {
		// With guided set, (100, 30) lies nearer the horizontal, so the end snaps to (100, 0);
		// (-30, -100) snaps to the vertical (0, -100); (100, -80) lies nearer the diagonal and
		// becomes (100, -100). Unguided, the point is kept as given.
		Line line = (Line)Element.createElement(LINE, Color.BLACK, new Point(0, 0), new Point(100, 30), true, 1, 1);
		assertEquals(new Point2D.Double(100, 0), ((Line2D)line.getShape()).getP2());
		line.modify(new Point(0, 0), new Point(-30, -100), true);
		assertEquals(new Point2D.Double(0, -100), ((Line2D)line.getShape()).getP2());
		line.modify(new Point(0, 0), new Point(100, -80), true);
		assertEquals(new Point2D.Double(100, -100), ((Line2D)line.getShape()).getP2());
		line.modify(new Point(0, 0), new Point(100, 30), false);
		assertEquals(new Point2D.Double(100, 30), ((Line2D)line.getShape()).getP2());
	}

	@Test
	void cloneIsDeep() {
		GroupElements group = new GroupElements(new Point(0, 0));
		group.add(shape(RECTANGLE, 10, 10, 50, 50));
		// The copy is then moved and recoloured, and the member of the original group must keep
		// its place and colour, so members are not shared between the two groups.
		Element copy = group.clone();
		copy.move(50, 50);
		copy.setColor(Color.RED);
		assertEquals(new Point(10, 10), group.getElements().get(0).getPosition());
		assertEquals(Color.BLACK, group.getElements().get(0).m_color);

		Element curve = shape(CURVE, 0, 0, 10, 10);
		Element curveCopy = curve.clone();
		// Stretching the curve copy must leave the original's bounds alone, so the copy does not
		// share the curve's geometry.
		curveCopy.modify(new Point(0, 0), new Point(300, 300));
		assertNotEquals(curve.getBounds(), curveCopy.getBounds());
	}

	@Test
	void groupMovesColoursAndRotatesItsMembersAsOne() {
		GroupElements group = new GroupElements(new Point(0, 0));
		Element line = shape(LINE, 0, 0, 100, 0), rect = shape(RECTANGLE, 100, 100, 200, 150);
		group.add(line);
		group.add(rect);
		group.move(10, 20);
		group.setColor(Color.BLUE);
		// Each member moves by the group's offset: the line from (0, 0) to (10, 20), the rectangle
		// from (100, 100) to (110, 120).
		assertEquals(new Point(10, 20), line.getPosition());
		assertEquals(new Point(110, 120), rect.getPosition());
		assertEquals(Color.BLUE, rect.m_color);

		// dragged by one degree steps to +90: members turn around the group's position
		Point pivot = group.getPosition();
		// Each call passes an absolute angle, one degree more than before, in the way a drag sends
		// successive values.
		for (int i = 1; i <= 90; i++)
			group.setRotation(Math.toRadians(i));
		// Turning the point (110, 120) by +90 degrees around the pivot gives x = px - (120 - py)
		// and y = py + (110 - px).
		assertEquals(pivot.x - (120 - pivot.y), rect.getPosition().x, 1);
		assertEquals(pivot.y + (110 - pivot.x), rect.getPosition().y, 1);
		assertEquals(Math.PI / 2, rect.getRotation(), 1e-9);
		// and back without rounding drift
		group.setRotation(0);
		// Ninety successive calls would let rounding errors pile up if each step turned the
		// previous result, so requiring exact integer positions after returning to 0 checks that
		// they do not.
		assertEquals(new Point(110, 120), rect.getPosition());
		assertEquals(new Point(10, 20), line.getPosition());
	}

	@Test
	void dynamicTextShowsTheLineOfTheRange(@TempDir Path _dir) throws Exception {
		File file = _dir.resolve("TRANSLATIONS_0000_ENG.EYT").toFile();
		// Entries have the form "start-end", two spaces, then the text. "bad line" is malformed,
		// and the gap 0-0 to 6-10 leaves nothing past 10.
		Files.write(file.toPath(), List.of("000000-000000  TEXT0", "000001-000005  Hello  world", "bad line", "000006-000010  Bye"));
		Graphics2D g2D = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		Text text = new Text("", new Point(0, 0), Color.BLACK, g2D.getFontMetrics(new Font("Dialog", Font.PLAIN, 12)), true);
		text.setFile(file);
		text.setRange(3);
		// A range of 3 falls inside 1-5. The whole text after the separator is returned, including
		// its inner double space.
		assertEquals("Hello  world", text.getText());
		text.setRange(6);
		assertEquals("Bye", text.getText());
		// A range of 11 matches no entry, so the text is empty.
		text.setRange(11);
		assertEquals("", text.getText());
	}

	@Test
	void groupWithImageSurvivesSerialization(@TempDir Path _dir) throws Exception {
		File png = _dir.resolve("red.png").toFile();
		BufferedImage red = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2D = red.createGraphics();
		g2D.setColor(Color.RED);
		g2D.fillRect(0, 0, 4, 3);
		ImageIO.write(red, "png", png);
		GroupElements group = new GroupElements(new Point(0, 0));
		// The 4 by 3 image at (2, 2) covers x 2..5 and y 2..4. The pixel (3, 3) checked below lies
		// inside it and away from the line at y = 9.
		group.add(new ImageElement(png, new Point(2, 2)));
		group.add(shape(LINE, 0, 9, 9, 9));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(group);
		}
		GroupElements back;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			back = (GroupElements)in.readObject();
		}

		// After reading the group back, the image member still refers to the same file.
		assertEquals(png, ((ImageElement)back.getElements().get(0)).getFile());
		BufferedImage canvas = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		back.draw(canvas.createGraphics());
		// Drawing the restored group still paints the image's red, so its pixels are available
		// again after deserialization.
		assertEquals(Color.RED.getRGB(), canvas.getRGB(3, 3));
	}
}
