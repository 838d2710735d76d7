package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import Licence.CL_RegistryUser;

import Util.CL_CryptoAES;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The start of the program in its own JVM, on a copy of the install folder.
 */
class CL_ApplicationTest {

	/**
	 * Sets the value of the record named _sName, whether its PAR_VALUE is filled or written as
	 * <PAR_VALUE/>. Only the first match changes. For example, "<PAR_NAME>NEWWIDTH</PAR_NAME>
	 * <PAR_VALUE/>" becomes "<PAR_NAME>NEWWIDTH</PAR_NAME> <PAR_VALUE>777</PAR_VALUE>". _sValue is
	 * put in unescaped, so it must hold no $, \, < or &.
	 */
	private static String withValue(String _sXml, String _sName, String _sValue) {
		return _sXml.replaceFirst("(<PAR_NAME>" + _sName + "</PAR_NAME>\\s*)<PAR_VALUE(>[^<]*</PAR_VALUE>|/>)", "$1<PAR_VALUE>" + _sValue + "</PAR_VALUE>");
	}

	/**
	 * Maps each RECORD's first PAR_NAME to its first PAR_VALUE; a later record with the same name
	 * wins. A file caught while being written throws SAXException.
	 */
	private static Map<String, String> read(Path _file) throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		NodeList records = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(_file.toFile()).getElementsByTagName("RECORD");
		for (int i = 0; i < records.getLength(); i++) {
			Element record = (Element)records.item(i);
			values.put(record.getElementsByTagName("PAR_NAME").item(0).getTextContent(), record.getElementsByTagName("PAR_VALUE").item(0).getTextContent());
		}
		return values;
	}

	/** A copy of the install folder the tests run in. */
	private static Path install(Path _dir) throws Exception {
		// The working directory is copied; under Maven that is the project folder.
		Path install = _dir.resolve("install"), source = Paths.get(System.getProperty("user.dir"));
		try (Stream<Path> files = Files.walk(source)) {
			// Files.walk gives each folder before its contents. The first path is the source
			// itself, which creates "install"; copying a folder makes an empty one.
			for (Path path : (Iterable<Path>)files::iterator)
				Files.copy(path, install.resolve(source.relativize(path).toString()));
		}
		return install;
	}

	/** Starts the program on the install folder in its own JVM and stops it once _done holds (60 s at most); answers its output. */
	private static String start(Path _dir, Path _install, Callable<Boolean> _done) throws Exception {
		// The child runs the same java, class path and preferences root, so it sees the registry
		// keys this test writes. The export lets the program use the internal Xerces parser.
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
		                                     "--add-exports", "java.xml/com.sun.org.apache.xerces.internal.parsers=ALL-UNNAMED",
		                                     "-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"),
		                                     "-cp", System.getProperty("java.class.path"), "Application.CL_Application", _install.toString())
			.redirectErrorStream(true).redirectOutput(_dir.resolve("out.txt").toFile()).start();
		try {
			long lEnd = System.currentTimeMillis() + 60000;
			// The loop also stops when the program exits by itself or the 60 s deadline passes.
			while (!_done.call() && process.isAlive() && System.currentTimeMillis() < lEnd)
				Thread.sleep(50);
		} finally {
			process.destroy();
			// The program gets 10 s to stop after destroy() before it is killed.
			if (!process.waitFor(10, TimeUnit.SECONDS))
				process.destroyForcibly().waitFor();
		}
		// This is read only after the process is gone, so the output is complete.
		return Files.readString(_dir.resolve("out.txt"));
	}

	@Test
	void startMergesTheShippedParametersKeepingTheUsersValues(@TempDir Path _dir) throws Exception {
		Path install = install(_dir);
		Path parameters = install.resolve("XML/PARAMETERS.XML"), shipped = install.resolve("XMLNEW/PARAMETERS.XML");
		String sXml = Files.readString(parameters, StandardCharsets.UTF_8);
		Files.createDirectories(shipped.getParent());
		// The shipped copy differs from the user's file in NEWWIDTH (1234) and one extra record,
		// so both halves of the merge are seen.
		Files.writeString(shipped, withValue(sXml, "NEWWIDTH", "1234")
			.replace("</PARAMETERS>", "<RECORD><PAR_NAME>TESTNEWRECORD</PAR_NAME><PAR_VALUE>shipped</PAR_VALUE></RECORD></PARAMETERS>"), StandardCharsets.UTF_8);
		Files.writeString(parameters, withValue(sXml, "NEWWIDTH", "777"), StandardCharsets.UTF_8);

		// the merge is done before any window; the program is stopped as soon as XMLNEW is gone
		String sOut = start(_dir, install, () -> !Files.exists(install.resolve("XMLNEW")));
		// The program's output is the failure message.
		assertFalse(new File(install.toFile(), "XMLNEW").exists(), sOut);
		Map<String, String> values = read(parameters);
		// The user's 777 must win over the shipped 1234.
		assertEquals("777", values.get("NEWWIDTH"));
		assertEquals("shipped", values.get("TESTNEWRECORD"));
		// each of the merge's writes keeps the file's indentation: no blank line is added
		assertFalse(Files.readString(parameters).matches("(?s).*\\n\\s*\\n.*"), Files.readString(parameters));
	}

	@Test
	void unreadableDateOfTheLastLicenceCheckIsResetAtStart(@TempDir Path _dir) throws Exception {
		Path install = install(_dir), parameters = install.resolve("XML/PARAMETERS.XML");
		// FIRSTSTART false keeps the first start dialog out of the way; BASE holds text that
		// cannot be decrypted.
		Files.writeString(parameters, withValue(withValue(Files.readString(parameters, StandardCharsets.UTF_8), "FIRSTSTART", "false"), "BASE", "not a crypted value"),
		                  StandardCharsets.UTF_8);
		// a user name stored without a valid licence reaches the check of the last online check
		CL_RegistryUser.insertKEYS("EDSI-TEST-052026", "AAAA-BBBB-CCCC-DDDD");
		try {
			// This is flushed so the child JVM reads the keys just written.
			Preferences.userRoot().flush();
			String sOut = start(_dir, install, () -> {
				try {
					return !read(parameters).get("BASE").equals("not a crypted value");
				} catch (SAXException e) {
					return false; // being written
				}
			});
			// set back to 20000101, which asks for an online check at the next start
			assertEquals("20000101", CL_CryptoAES.decrypt(read(parameters).get("BASE")), sOut);
		} finally {
			// The keys are removed even when the test fails, so later tests start unlicensed.
			CL_RegistryUser.resetKEYS();
		}
	}
}
