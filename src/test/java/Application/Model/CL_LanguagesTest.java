/*
 * Points CL_Application.DEFAULT_JAR at a temporary folder holding XML/LANGUAGES.XML. It checks
 * that CL_Languages lists the records by LAN_ID rather than in file order, and that it finds them
 * by code and by ID.
 */
package Application.Model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Application.CL_Application;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CL_LanguagesTest
{
	/**
	 * The static install path is kept per test instance and restored after each test, because the
	 * test redirects it.
	 */
	private final String m_sDefault = CL_Application.DEFAULT_JAR;

	@AfterEach
	void tearDown()
	{
		CL_Application.DEFAULT_JAR = m_sDefault;
	}

	@Test
	void languagesAreReadInIDOrder(@TempDir Path _dir) throws IOException
	{
		Files.createDirectory(_dir.resolve("XML"));
		// ID 1 is written before ID 0, so file order and ID order differ.
		Files.writeString(_dir.resolve("XML/LANGUAGES.XML"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><LANGUAGES>"
				+ "<RECORD><LAN_ID>1</LAN_ID><LAN_CODE>FRA</LAN_CODE><LAN_COUNTRY>Français</LAN_COUNTRY><LAN_ENCODING>UTF-8</LAN_ENCODING></RECORD>"
				+ "<RECORD><LAN_ID>0</LAN_ID><LAN_CODE>ENG</LAN_CODE><LAN_COUNTRY>English</LAN_COUNTRY><LAN_ENCODING>UTF-8</LAN_ENCODING></RECORD>"
				+ "</LANGUAGES>");
		CL_Application.DEFAULT_JAR = _dir.toString();

		assertEquals("English", CL_Languages.selectAll().get(0).getCountry());
		assertEquals("Français", CL_Languages.selectAll().get(1).getCountry());
		assertEquals(1, CL_Languages.selectByCode("FRA").getID());
		assertEquals("ENG", CL_Languages.selectByID(0).getCode());
	}
}
