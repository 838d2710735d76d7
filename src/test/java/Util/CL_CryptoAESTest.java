package Util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

class CL_CryptoAESTest
{
	@Test
	void decryptGivesBackWhatEncryptHid()
	{
		String sCrypted = CL_CryptoAES.encrypt("20260520");
		assertNotEquals("20260520", sCrypted);
		assertEquals("20260520", CL_CryptoAES.decrypt(sCrypted));
	}

	@Test
	void badValueEndsInTheCallersParseException()
	{
		// CL_Application parses the decrypted BASE as yyyyMMdd and resets it on ParseException.
		assertEquals("", CL_CryptoAES.decrypt("not a crypted value"));
		assertThrows(ParseException.class, () -> new SimpleDateFormat("yyyyMMdd").parse(CL_CryptoAES.decrypt("not a crypted value")));
	}
}
