/*
 * Tests Zip.compress and Zip.decompress with files under the application's cache directory. A
 * round trip keeps the folder path inside the archive. An archive written without folder entries
 * still unpacks into nested folders. An entry whose name climbs out of the destination is not
 * written outside it.
 */
package iqt.iqqi.inputmethod.Resource.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZipTest
{
	/**
	 * All three tests share this cache directory, so each uses its own file and folder names.
	 */
	private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

	@Test
	public void compressThenDecompressKeepsTheFolder() throws Exception
	{
		File src = new File(dir, "dic/En");
		src.mkdirs();
		Files.write(new File(src, "words.txt").toPath(), "hello".getBytes("UTF-8"));
		File zip = new File(dir, "En.zip");
		// Compressing the dic folder keeps the dic/ prefix in the stored paths, which is why the
		// file reappears under out/dic/En.
		Zip.compress(new File(dir, "dic"), zip);

		File out = new File(dir, "out");
		Zip.decompress(zip, out);
		assertEquals("hello", new String(Files.readAllBytes(new File(out, "dic/En/words.txt").toPath()), "UTF-8"));
	}

	@Test
	public void decompressMakesTheFoldersOfAFileWithNoFolderEntries() throws Exception
	{
		File zip = new File(dir, "plain.zip");
		// Built by hand with a single file entry and no folder entries, so decompress itself has
		// to create dic and dic/En.
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
		zos.putNextEntry(new ZipEntry("dic/En/words.txt"));
		zos.write("hi".getBytes("UTF-8"));
		zos.close();

		Zip.decompress(zip, new File(dir, "plain"));
		assertEquals("hi", new String(Files.readAllBytes(new File(dir, "plain/dic/En/words.txt").toPath()), "UTF-8"));
	}

	@Test
	public void decompressSkipsEntriesOutsideTheDestination() throws Exception
	{
		File zip = new File(dir, "evil.zip");
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
		// The entry name steps up one level, which would place evil.txt directly in the cache
		// directory beside safe.
		zos.putNextEntry(new ZipEntry("../evil.txt"));
		zos.write(1);
		zos.closeEntry();
		zos.close();

		Zip.decompress(zip, new File(dir, "safe"));
		// decompress returns normally here, and only the escaped location is checked.
		assertFalse(new File(dir, "evil.txt").exists());
	}
}
