/*
 * Uses the text dialogs with no window shown: save finds a dialog's text field, fills it and
 * presses the button labelled with translation 52. The first test passes an empty text and then
 * "Hello" through the plain and area dialogs, and checks the field colour, the element count and
 * the font. The second does the same for a text read from a file, giving a path that is missing
 * and then one that exists, and checks the line shown for a range.
 */
package Application.Sketcher;

import static Application.Sketcher.SketcherFixture.edt;
import static Application.Sketcher.SketcherFixture.find;
import static Application.Sketcher.SketcherFixture.tr;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import Application.Sketcher.Element.Text;
import Application.Sketcher.Element.TextArea;

import Options.CL_TextAreaDialog;
import Options.CL_TextDialog;
import Options.CL_TextDynamicDialog;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The text dialogs the view opens on a click, used without showing them (they are modal): type in
 * the field and press Save.
 */
class TextDialogsTest {

	private Sketcher sketcher;
	/**
	 * Font metrics of the window's font on the view, which the new Text and TextArea elements
	 * take.
	 */
	private FontMetrics fm;

	@BeforeEach
	void setUp() throws Exception {
		sketcher = SketcherFixture.sketcher();
		fm = sketcher.getView().getFontMetrics(sketcher.getWindow().getFont());
	}

	private int size() {
		return sketcher.getModel().getElementsSize();
	}

	/** Types the text in the dialog's field and presses Save; answers the field. */
	private static JTextComponent save(JDialog _dialog, String _sText) {
		// The predicate accepts any text component, so whichever one find returns first gets the
		// text.
		JTextComponent field = find(_dialog, JTextComponent.class, c -> true);
		field.setText(_sText);
		find(_dialog, JButton.class, b -> tr(52).equals(b.getText())).doClick(0);
		return field;
	}

	@Test
	void textsAreAddedWithTheTypedTextAndRefusedEmpty() throws Exception {
		// a new text comes out in the font of Trait > Font
		edt(() -> {
			// The plain text dialog comes first in the loop, so its text is element 0 and the text
			// area's is element 1.
			for (JDialog dialog : List.of(new CL_TextDialog(sketcher, new Text("", new Point(50, 50), Color.BLUE, fm, false)),
			                              new CL_TextAreaDialog(sketcher, new TextArea("", new Point(50, 150), Color.BLUE, fm)))) {
				int n = size();
				// An empty text turns the field red and adds no element.
				assertEquals(Color.RED, save(dialog, "").getBackground());
				assertEquals(n, size());
				// A non-empty text turns the field white, adds one element and hides the dialog.
				assertEquals(Color.WHITE, save(dialog, "Hello").getBackground());
				assertEquals(n + 1, size());
				assertFalse(dialog.isVisible());
				dialog.dispose();
			}
			assertEquals("Hello", ((Text)sketcher.getModel().getElements().get(0)).getText());
			assertEquals("Hello", ((TextArea)sketcher.getModel().getElements().get(1)).getText());
			assertEquals(sketcher.getWindow().getFont(), ((Text)sketcher.getModel().getElements().get(0)).getFont());
			assertEquals(sketcher.getWindow().getFont(), ((TextArea)sketcher.getModel().getElements().get(1)).getFont());
		});
	}

	@Test
	void dynamicTextShowsTheLineOfItsFile(@TempDir Path _dir) throws Exception {
		File file = _dir.resolve("TRANSLATIONS_0000_FRA.EYT").toFile();
		// Each line starts with a range "from-to" and then the text, so range 0 sits in the first
		// line and range 2 in the second, 000001 to 000002.
		Files.write(file.toPath(), List.of("000000-000000  ZERO", "000001-000002  HELLO"));
		edt(() -> {
			CL_TextDynamicDialog dialog = new CL_TextDynamicDialog(sketcher, new Text("", new Point(50, 50), Color.BLUE, fm, true));
			// A path to a file that does not exist turns the field red and adds nothing.
			assertEquals(Color.RED, save(dialog, _dir.resolve("missing.EYT").toString()).getBackground());
			assertEquals(0, size());
			save(dialog, file.getPath());
			dialog.dispose();
			assertEquals(1, size());
			Text text = (Text)sketcher.getModel().getElements().getFirst();
			assertEquals(file, text.getFile());
			assertEquals(sketcher.getWindow().getFont(), text.getFont());
			// out of a folder of images, the view shows range 0
			sketcher.getView().genpaint(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics());
			assertEquals("ZERO", text.getText());
			text.setRange(2);
			assertEquals("HELLO", text.getText());
		});
	}
}
