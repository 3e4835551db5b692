package com.jaltatia.tddp;

public class TddpStringUtils {
	
	/**
	 * Returns null for null input. When the text ends with CRLF, only the part before the first
	 * CRLF is kept, so "a\r\nb\r\n" becomes "a".
	 */
	public static String trimCrlf(String text){
		if(text==null){
			return null;
		}
		if(text.endsWith("\r\n")){
			text = text.split("\r\n")[0];
		}
		return text;
	}
	
	/**
	 * Try to decode the bytes to identify the coding format, return the char set<p>
	 * Returns null if the bytes can not be decoded with any char set 
	 * */
	public static String detectCharset(byte[] bytes){
		boolean canDecode;
		// Order sets priority: the first charset that round-trips wins, so UTF-8 is tried before
		// the GB encodings.
		String[] CHARSET_LISTS = new String[]{"utf-8", "gb2312", "gbk", "ISO-8859-1"};
		
		for(String charset:CHARSET_LISTS){
			canDecode = canDecode(bytes, charset);
			if(canDecode){
				return charset;
			}
		}
		
		return null;
	}
	
	private static boolean canDecode(byte[] bytes, String charset){
		try {
			String string = new String(bytes, charset);
			if(string==null){
				return false;
			}
			// Re-encodes with the same charset and requires a byte-for-byte match. Any exception
			// counts as not decodable.
			byte[] bytesCompare = string.getBytes(charset);
			if(bytesCompare==null || bytesCompare.length != bytes.length){
				return false;
			}
			for(int i=0;i<bytesCompare.length;i++){
				if(bytes[i]!=bytesCompare[i]){
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Split string into records separated by the 0x1f unit separator
	 * @return a array of string records
	 * */
	public static String[] splitRecords(String data){
		if(data==null){
			return null;
		}
		// Returns null for null input, and String.split drops trailing empty records.
		String[] records = data.split("\\x1f");
		
		return records;
	}
}
