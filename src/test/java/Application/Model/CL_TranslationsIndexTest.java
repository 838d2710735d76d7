/*
 * Scans every .java file under src/main/java with one regex for literal translation indexes. It
 * then parses the ENG and FRA translation files under src/main/install/XML and fails, listing
 * them, on any used index that has no record with non-empty TRA_TEXTE. projectRoot finds the Maven
 * project from the basedir property, or by walking up from the working directory to the first
 * folder that holds pom.xml.
 */
package Application.Model;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.NodeList;

/**
 * Every literal index the code asks CL_Translations for has a record in each shipped translation file.
 */
public class CL_TranslationsIndexTest {

	/** Direct calls, and the main window's label helpers (tr, item, check, button, popupItem). */
	private static final Pattern CALL = Pattern.compile("(?:translateByID|titleByID)\\s*\\(\\s*(\\d+)\\s*,|\\b(?:tr|item|check|button|popupItem)\\((?:[\\w.]+, )*(\\d+)[,)]");

	private static File projectRoot() {
		String basedir = System.getProperty("basedir");
		if (basedir != null && new File(basedir, "pom.xml").exists()) return new File(basedir);
		File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (dir != null && !new File(dir, "pom.xml").exists()) dir = dir.getParentFile();
		return dir;
	}

	@Test
	public void everyUsedIndexIsTranslated() throws Exception {
		File root = projectRoot();
		Set<String> used = new TreeSet<String>();
		try (Stream<Path> files = Files.walk(new File(root, "src/main/java").toPath())) {
			for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
				// Group 1 holds the index in translateByID or titleByID calls, and group 2 the
				// first bare number among a helper's arguments after any word or dotted ones; for
				// example, button(m_pnl, 42) yields 42.
				Matcher m = CALL.matcher(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
				while (m.find()) used.add(m.group(1) != null ? m.group(1) : m.group(2));
			}
		}
		// Keeps the test from passing with nothing to check if the regex stops matching the code.
		assertTrue(used.size() > 50, "too few indexes found: " + used.size());
		for (String lang : new String[] { "ENG", "FRA" }) {
			NodeList records = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(root, "src/main/install/XML/TRANSLATIONS_" + lang + ".XML")).getElementsByTagName("RECORD");
			Set<String> missing = new TreeSet<String>(used);
			for (int i = 0; i < records.getLength(); i++) {
				org.w3c.dom.Element r = (org.w3c.dom.Element) records.item(i);
				// A record whose text is empty does not count as a translation.
				if (!r.getElementsByTagName("TRA_TEXTE").item(0).getTextContent().isEmpty())
					missing.remove(r.getElementsByTagName("TRA_INDEX").item(0).getTextContent());
			}
			assertTrue(missing.isEmpty(), "TRANSLATIONS_" + lang + ".XML lacks indexes " + missing);
		}
	}
}
