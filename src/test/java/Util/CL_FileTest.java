package Util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import org.junit.jupiter.api.Test;

class CL_FileTest
{
	@Test
	void extensionIsAfterTheLastDotOfTheNameOrNull()
	{
		assertEquals("TXT", CL_File.getExtension(new File("dir.d/a.b.TXT")));
		assertNull(CL_File.getExtension(new File("dir.d/name")));
		assertNull(CL_File.getExtension(new File("name.")));
	}
}
