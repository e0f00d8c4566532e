/*
 * Lists archive and executable types, each with a file extension and a header byte signature, and
 * offers two ways to classify content: by extension name or by leading bytes. Extension lookup
 * normalises the name and returns the first constant whose ext matches, falling back to UNKNOWN.
 * Header lookup compares the start of the content with each non-empty signature. Only BZ, EXE and
 * DLL have non-empty signatures, so header detection can match only those.
 */
package app.util;

import java.util.Arrays;
import java.util.Locale;

public enum CompressType {
	ZIP("zip", new byte[] {}),

	JAR("jar", new byte[] {}),
	
	WAR("war", new byte[] {}),
	
	RAR("rar", new byte[] {}),
	
	RAR5("rar", new byte[] {}),
	
	SEVENZ("7z", new byte[] {}),
	
	GZ("gz", new byte[] {}),
	
	GZIP("gzip", new byte[] {}),
	
	TGZ("tgz", new byte[] {}),
	
	BZ2("bz2", new byte[] {}),
	
	BZ("bz", new byte[] {0x42, 0x5A}),
	
	Z("z", new byte[] {}),
	
	ZLIB("zlib", new byte[] {}),
	
	LZH("lzh", new byte[] {}),
	
	EXE("exe", new byte[] {0x4D, 0x5A}),
	
	DLL("dll", new byte[] {0x4D, 0x5A}),
	
	ISO("iso", new byte[] {}),
	
	UNKNOWN("unknown", new byte[] {});
	
	public final String ext;
	
	public final byte[] magicNumberByteArr;
	private CompressType(String ext, byte[] magicNumberByteArr) {
		this.ext=ext;
		this.magicNumberByteArr=magicNumberByteArr;
	}

	/**
	 * 获得文件后缀名的枚举类型
	 */
	public static CompressType getCompressExtEnum(String compressExt) {
		// Lowercases and trims the name, strips leading dots and keeps the part after the last
		// dot; for example ".TAR.GZ" becomes "tar.gz", then "gz", which gives GZ.
		compressExt = compressExt == null ? "" : compressExt.toLowerCase(Locale.US).trim();
		while (compressExt.startsWith(".")) {
			compressExt = compressExt.substring(1);
		}
		CompressType result = CompressType.UNKNOWN;
		if ("".equals(compressExt)) {
			return result;
		}
		int dotPosition = compressExt.lastIndexOf('.');
		if(dotPosition > -1) {
			compressExt = compressExt.substring(dotPosition + 1);
		}
		// The first match in declaration order wins, so "rar" gives RAR and never RAR5.
		for (final CompressType compressExtEnum : CompressType.values()) {
			if (compressExtEnum.getExt().equalsIgnoreCase(compressExt)) {
				result = compressExtEnum;
				break;
			}
		}
		return result;
	}
	/**
	 * 根据文件后缀名判断文件是否是压缩文件
	 */
	public static boolean isCompressContent(String compressExt) {
		CompressType compressType = CompressType.getCompressExtEnum(compressExt);
		return (compressType != null && compressType != CompressType.UNKNOWN);
	}
	
	/**
	 * 根据文件头部字节判断文件是否是压缩文件
	 */
	public static boolean isCompressContent(byte[] contentByteArr) {
		// Null or empty content returns false.
		int len = contentByteArr == null ? -1 : contentByteArr.length;
		if (len <= 0) {
			return false;
		}
		for (final CompressType compressType : CompressType.values()) {
			final byte[] magicNumberByteArr = compressType.getMagicNumberByteArr();
			// Empty signatures and signatures longer than the content are skipped, so only the
			// non-empty entries can match.
			if (magicNumberByteArr.length == 0 || magicNumberByteArr.length > len) {
				continue;
			}
			if(compressType == CompressType.UNKNOWN) {
				continue;
			}
			final byte[] headByteArr = Arrays.copyOfRange(contentByteArr, 0, magicNumberByteArr.length);
			if (Arrays.equals(magicNumberByteArr, headByteArr)) {
				return true;
			}
		}
		return false;
	}
	
	public String getExt() {
		return this.ext;
	}
	public byte[] getMagicNumberByteArr() {
		return this.magicNumberByteArr;
	}
}
