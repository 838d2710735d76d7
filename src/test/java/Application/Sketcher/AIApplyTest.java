/*
 * Drives the sketcher window's AI instruction dialog on the event thread through SketcherFixture
 * helpers. A sketch with no elements stays unmodified. With a reference saved in the AI options
 * dialog, the first apply is refused and leaves the undo steps unchanged. After markPaid posts the
 * reference as paid, the apply adds one undo step per plain text and text area, and the file-fed
 * dynamic text keeps its line. The finally block clears the reference, which disables the
 * instruction field, and restores INSTRUCTION_AI.
 */
package Application.Sketcher;

import static Application.Sketcher.SketcherFixture.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import Application.Model.CL_Parameters;
import Application.Sketcher.Element.Text;
import Application.Sketcher.Element.TextArea;

import IA.CL_AIOptionsDialog;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Point;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The AI instruction applied to the sketch's texts, against the stand-in of the vendor's servers
 * (skipped without it): it refuses unpaid references and gives paid ones the text back.
 */
class AIApplyTest {

	private static void markPaid(String _sRef) throws Exception {
		HttpURLConnection connection = (HttpURLConnection)new URL("https://www.vendor.example/stub/paid?REF=" + _sRef).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		// Closing the empty output stream sends the POST with no body.
		connection.getOutputStream().close();
		assertEquals(200, connection.getResponseCode());
	}

	@Test
	void sketchWithNoTextIsLeftUnchanged() throws Exception {
		Sketcher sketcher = SketcherFixture.sketcher();
		edt(() -> {
			sketcher.getWindow().aiApply();
			assertFalse(sketcher.getWindow().getTitle().contains("*"));
		});
	}

	@Test
	void instructionIsAppliedToTheTextsOnlyForAPaidReference(@TempDir Path _dir) throws Exception {
		// Skipped unless a trust store is configured for the HTTPS calls the test makes.
		assumeTrue(System.getProperty("javax.net.ssl.trustStore") != null, "needs the stand-in of the vendor's servers");
		Sketcher sketcher = SketcherFixture.sketcher();
		SketcherWindow window = sketcher.getWindow();
		SketcherModel model = sketcher.getModel();
		// A random reference has never been paid, so the first apply has to be refused.
		String sInstruction = CL_Parameters.get("INSTRUCTION_AI"), sRef = "TEST-" + UUID.randomUUID();
		File lines = _dir.resolve("TRANSLATIONS_0000_FRA.EYT").toFile();
		// One line for the range 000000-000000, so the dynamic text shows ZERO once it is given
		// range 0 further down.
		Files.write(lines.toPath(), List.of("000000-000000  ZERO"));
		CL_AIOptionsDialog options = window.getTranslateAIOptionsDialog();
		try {
			edt(() -> {
				FontMetrics fm = sketcher.getView().getFontMetrics(window.getFont());
				model.addElement(new Text("Bonjour", new Point(20, 20), Color.BLACK, fm, false), null);
				model.addElement(new TextArea("Un\nDeux", new Point(20, 60), Color.BLACK, fm), null);
				Text dynamic = new Text("", new Point(20, 120), Color.BLACK, fm, true);
				dynamic.setFile(lines);
				model.addElement(dynamic, null);
				((JTextField)field(options, "m_txtESRef")).setText(sRef);
				((JButton)field(options, "m_btnSave")).doClick(0);
				// Saving a reference is what makes the instruction field enabled; clearing it in
				// finally disables the field again.
				JTextField instruction = field(window.getAIDialog(), "m_txtInstructionAI");
				assertTrue(instruction.isEnabled());
				instruction.setText("Traduire en anglais");
			});
			// The options dialog's save stores the reference as the ESREF parameter.
			assertEquals(sRef, CL_Parameters.get("ESREF"));
			// The model count before any apply; each applied text adds one step to it.
			int iSteps = model.getModelsSize();

			// The answer is prepared before the click that opens the dialog it answers.
			CompletableFuture<String> refused = answer(Reply.click(OK));
			edt(() -> ((JButton)field(window.getAIDialog(), "m_btnSave")).doClick(0));
			assertTrue(texts(refused).contains(tr(381)));
			// Even a refused apply keeps the typed instruction as INSTRUCTION_AI.
			assertEquals("Traduire en anglais", CL_Parameters.get("INSTRUCTION_AI"));
			assertEquals(iSteps, model.getModelsSize());

			markPaid(sRef);
			edt(() -> ((JButton)field(window.getAIDialog(), "m_btnSave")).doClick(0));
			// one undo step for each text and text area, none for the dynamic text
			assertEquals(iSteps + 2, model.getModelsSize());
			// the dynamic text still shows its file's line (as the view sets it when painting)
			model.getElements().forEach(e -> { if (e instanceof Text && ((Text)e).isDynamic()) ((Text)e).setRange(0); });
			// Sorted so the check does not depend on element order; each text comes back
			// unchanged.
			assertEquals(List.of("Bonjour", "Un\nDeux", "ZERO"), model.getElements().stream()
				.map(e -> e instanceof TextArea ? ((TextArea)e).getText() : ((Text)e).getText()).sorted().collect(Collectors.toList()));
		} finally {
			edt(() -> {
				((JTextField)field(options, "m_txtESRef")).setText("");
				((JButton)field(options, "m_btnSave")).doClick(0);
				assertFalse(((JTextField)field(window.getAIDialog(), "m_txtInstructionAI")).isEnabled());
			});
			// Puts back the instruction read at the start, since the test has overwritten it.
			CL_Parameters.set("INSTRUCTION_AI", sInstruction);
		}
	}
}
