/*
 * Packs a file or a whole folder tree into a zip archive and unpacks an archive into a folder. The
 * public compress opens the output stream, sets the level and hands off to the recursive private
 * compress, which names each entry by its path relative to the source's parent folder, so the
 * source's own name becomes the top of every entry path. decompress reads entries in archive order
 * and writes each one under the destination, skipping any whose resolved path falls outside it.
 */
package iqt.iqqi.inputmethod.Resource.Helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class Zip {
	
	/**
	 * compressed file with original name
	 * @param source
	 * @param destination
	 * @throws IOException
	 */
	public static void compress(File source, File destination)throws IOException{
		// setLevel rejects values outside -1 (DEFAULT_COMPRESSION) to 9.
		compress(source, destination, "", Deflater.DEFAULT_COMPRESSION);
	}
	
	public static void compress(File source, File destination, String comment, int level)throws IOException{
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(destination));
		zos.setLevel(level);
		
		try {
			// Passing the parent as root keeps the source's own name in the entry names, e.g.
			// zipping /data/skin gives entries skin/ and skin/a.png.
			compress(zos, source.getParent(), source);
			
			zos.flush();
		} finally {
			zos.close();
		}
	}
	
	private static void compress(ZipOutputStream zos, String rootpath, File source)throws
			IOException{
		
		// The +1 drops the separator after the root, e.g. root /a and source /a/b/c.txt give the
		// name b/c.txt.
		String filename = source.toString().substring(rootpath.length()+1);
		
		// Entries keep the file's time, so the same files always give the same zip.
		ZipEntry entry = new ZipEntry(source.isDirectory() ? filename+"/" : filename);
		entry.setTime(source.lastModified());
		
		if(source.isFile()){
			zos.putNextEntry(entry);
			
			FileInputStream fis = new FileInputStream(source);
			byte[] buf = new byte[1024];
			int length;
			
			try {
				while((length = fis.read(buf))>0){
					zos.write(buf, 0, length);
				}
			} finally {
				fis.close();
			}
			zos.closeEntry();
		}else if(source.isDirectory()){
			// A folder gets its own empty entry, named with a trailing slash, before its children
			// are written.
			zos.putNextEntry(entry);
			zos.closeEntry();
			
			for(File file : source.listFiles()){
				compress(zos, rootpath, file);
			}
		}
	}
	
	public static void decompress(File source, File destination)throws IOException{
		
		// A destination that exists as a plain file is left alone and nothing is extracted.
		if(!destination.exists() || destination.isDirectory()){
			destination.mkdirs();
			ZipInputStream zis = new ZipInputStream(new FileInputStream(source));
			ZipEntry zip;
			byte[] buf = new byte[1024];
			int length;
			// The trailing separator makes the prefix check match only paths inside the folder, so
			// /out2/x does not pass for destination /out.
			String destinationPath = destination.getCanonicalPath() + File.separator;
			
			while((zip = zis.getNextEntry())!=null){
				File file = new File(destination, zip.getName());
				if(!file.getCanonicalPath().startsWith(destinationPath)){
					zis.closeEntry();
					continue;
				}
				if(!zip.isDirectory()){
					// Archives need not hold an entry for each folder, so the parent is made here.
					file.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(file);
					try {
						while((length = zis.read(buf))>0){
							fos.write(buf, 0, length);
						}
					} finally {
						fos.close();
					}
				}else{
					file.mkdirs();
				}
				
				zis.closeEntry();
			}
			zis.close();
		}
	}
} // end Zip
