package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The start of the program in its own JVM, on a copy of the install folder.
 */
class CL_ApplicationTest {

	private static String withValue(String _sXml, String _sName, String _sValue) {
		return _sXml.replaceFirst("(<PAR_NAME>" + _sName + "</PAR_NAME>\\s*<PAR_VALUE>)[^<]*(</PAR_VALUE>)", "$1" + _sValue + "$2");
	}

	private static Map<String, String> read(Path _file) throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		NodeList records = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(_file.toFile()).getElementsByTagName("RECORD");
		for (int i = 0; i < records.getLength(); i++) {
			Element record = (Element)records.item(i);
			values.put(record.getElementsByTagName("PAR_NAME").item(0).getTextContent(), record.getElementsByTagName("PAR_VALUE").item(0).getTextContent());
		}
		return values;
	}

	@Test
	void startMergesTheShippedParametersKeepingTheUsersValues(@TempDir Path _dir) throws Exception {
		Path install = _dir.resolve("install"), source = Paths.get(System.getProperty("user.dir"));
		try (Stream<Path> files = Files.walk(source)) {
			for (Path path : (Iterable<Path>)files::iterator)
				Files.copy(path, install.resolve(source.relativize(path).toString()));
		}
		Path parameters = install.resolve("XML/PARAMETERS.XML"), shipped = install.resolve("XMLNEW/PARAMETERS.XML");
		String sXml = Files.readString(parameters, StandardCharsets.UTF_8);
		Files.createDirectories(shipped.getParent());
		Files.writeString(shipped, withValue(sXml, "NEWWIDTH", "1234")
			.replace("</PARAMETERS>", "<RECORD><PAR_NAME>TESTNEWRECORD</PAR_NAME><PAR_VALUE>shipped</PAR_VALUE></RECORD></PARAMETERS>"), StandardCharsets.UTF_8);
		Files.writeString(parameters, withValue(sXml, "NEWWIDTH", "777"), StandardCharsets.UTF_8);

		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
		                                     "--add-exports", "java.xml/com.sun.org.apache.xerces.internal.parsers=ALL-UNNAMED",
		                                     "-Djava.util.prefs.userRoot=" + _dir.resolve("prefs"),
		                                     "-cp", System.getProperty("java.class.path"), "Application.CL_Application", install.toString())
			.redirectErrorStream(true).redirectOutput(_dir.resolve("out.txt").toFile()).start();
		try {
			// the merge is done before any window; the process is stopped as soon as XMLNEW is gone
			long lEnd = System.currentTimeMillis() + 60000;
			while (Files.exists(install.resolve("XMLNEW")) && process.isAlive() && System.currentTimeMillis() < lEnd)
				Thread.sleep(50);
		} finally {
			process.destroy();
			if (!process.waitFor(10, TimeUnit.SECONDS))
				process.destroyForcibly().waitFor();
		}
		assertFalse(new File(install.toFile(), "XMLNEW").exists(), Files.readString(_dir.resolve("out.txt")));
		Map<String, String> values = read(parameters);
		assertEquals("777", values.get("NEWWIDTH"));
		assertEquals("shipped", values.get("TESTNEWRECORD"));
	}
}
