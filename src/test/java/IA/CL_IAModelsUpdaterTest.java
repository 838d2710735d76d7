/*
 * Checks the AI model update against a folder of served files beside the trust store, and is
 * skipped when no trust store property is set. It writes a model file and an index of a version
 * and a path, then calls downloadIfNewer three times: the first call fetches the model, the second
 * finds the version already recorded, and the third finds no index. The served index and the local
 * index are saved first and put back in finally, whatever the outcome.
 */
package IA;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import Application.CL_Application;

import Util.CL_Path;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The AI models update against the stand-in of the vendor's servers (skipped without it).
 */
class CL_IAModelsUpdaterTest
{
	@Test
	void newerModelsAreDownloadedOnce() throws Exception
	{
		String sTrustStore = System.getProperty("javax.net.ssl.trustStore");
		assumeTrue(sTrustStore != null, "needs the stand-in of the vendor's servers");
		Path files = Paths.get(sTrustStore).getParent().resolve("files"), install = Paths.get(CL_Path.getDefault());
		Path index = files.resolve("iamodels_" + CL_Application.m_sLang + ".txt"), local = install.resolve("XML/IAMODELS.TXT");
		Path model = install.resolve("testmodels/model.bin");
		// A null copy means the file did not exist, so finally deletes it again instead of
		// restoring contents.
		byte[] savedIndex = Files.exists(index) ? Files.readAllBytes(index) : null, savedLocal = Files.exists(local) ? Files.readAllBytes(local) : null;
		byte[] bytes = new byte[5000];
		// A fixed seed gives the same 5000 bytes on every run.
		new java.util.Random(7).nextBytes(bytes);
		try
		{
			Files.createDirectories(files.resolve("testmodels"));
			Files.write(files.resolve("testmodels/model.bin"), bytes);
			Files.writeString(index, "2099.1.1\ntestmodels/model.bin\n");
			assertTrue(CL_IAModelsUpdater.downloadIfNewer());
			assertArrayEquals(bytes, Files.readAllBytes(model));
			assertEquals("2099.1.1", Files.readString(local).trim());

			Files.delete(model);
			// The local index already records 2099.1.1, so the deleted model is not fetched again,
			// although the call still answers true.
			assertTrue(CL_IAModelsUpdater.downloadIfNewer());
			assertFalse(Files.exists(model));

			Files.delete(index);
			// Without a served index there is nothing to compare, and the call answers false.
			assertFalse(CL_IAModelsUpdater.downloadIfNewer());
		}
		finally
		{
			for (Path dir : new Path[] {files.resolve("testmodels"), install.resolve("testmodels")})
				if (Files.exists(dir))
					try (Stream<Path> paths = Files.walk(dir))
					{
						// Reverse order deletes files before the folders that hold them.
						paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
					}
			if (savedIndex == null)
				Files.deleteIfExists(index);
			else
				Files.write(index, savedIndex);
			if (savedLocal == null)
				Files.deleteIfExists(local);
			else
				Files.write(local, savedLocal);
		}
	}
}
