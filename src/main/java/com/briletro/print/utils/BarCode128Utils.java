package com.briletro.print.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds ESC/POS style CODE128 commands in which every value is sent as one byte.
 */
public class BarCode128Utils {
	/**
	 * Builds the GS k command [1D 6B 49] that prints a CODE128 barcode.
	 * The content is preceded by its length and, for the sub-character sets,
	 * by the switch codes "{A" (7B 41), "{B" (7B 42) or "{C" (7B 43). The command ends with [0A].
	 *
	 * @param codes barcode content
	 * @param codeSC sub-character set "A", "B" or "C" (upper or lower case); any other value sends the content without a switch code
	 *
	 * @return command bytes
	 */
	public static byte[] gainBarCode128(String codes,String codeSC){
		Integer OBC_SHIFT 	= 0X7B;	//{
		Integer SCA			= OBC_SHIFT;
		Integer SCA_CODE	= 0X41;	//A
		Integer SCB 		= OBC_SHIFT;
		Integer SCB_CODE	= 0X42;	//B
		Integer SCC 		= OBC_SHIFT;
		Integer SCC_CODE	= 0X43;	//C
		
		List<Integer> list = new ArrayList<Integer>();
		list.add(0X1D);	 
		list.add(0X6B);
		list.add(0X49);
		
		switch(codeSC){
		case "a":
		case "A":
			list.add(codes.length()+2);
			list.add(SCA);
			list.add(SCA_CODE);
			for(int i = 0; i < codes.length(); i++){
				list.add(codes.charAt(i) & 0xFF);
			}
			break;
		case "b":
		case "B":
			list.add(codes.length()+2);
			list.add(SCB);
			list.add(SCB_CODE);
			for(int i = 0; i < codes.length(); i++){
				list.add(codes.charAt(i) & 0xFF);
			}
			break;
		case "c":
		case "C":
			// Starting as if subset C were active when the first pair is not numeric makes the
			// first character emit "{B", so the data always opens with a switch code. A single
			// character is no pair, so it opens with "{B" too.
			Boolean inSubsetC = false;
			if(codes.length() < 2 || !isNumber(codes.charAt(0), codes.charAt(1))){
				inSubsetC = true;
			}
			// Placeholder length. It is replaced after the loop by the count of bytes after it,
			// because switch codes and packed digit pairs change the count.
			list.add(codes.length());
			for(int i = 0; i < codes.length();i++){
				//如果接下来两个字符都是数字
				if(i<codes.length()-1 && isNumber(codes.charAt(i), codes.charAt(i + 1))){
					//如果当前不是C子集，先切换到C子集
					if(!inSubsetC){
						list.add(SCC);
						list.add(SCC_CODE);
					}
					// Two digits are packed into one value from 0 to 99. For example, "42" is sent
					// as 42.
					int code = Integer.parseInt(String.valueOf(codes.charAt(i))+codes.charAt(i + 1));
					list.add(code);
					inSubsetC = true;
					i++;
				}else{
					//如果需要切换，先切换到B子集
					if(inSubsetC){
						list.add(SCB);
						list.add(SCB_CODE);
					}
					inSubsetC = false;
					list.add(codes.charAt(i) & 0xFF);
				}
			}
			// 长度字节为其后的数据个数
			list.set(3, list.size()-4);
			break;
			default:
				list.add(codes.length());
				for(int i = 0; i < codes.length(); i++){
					list.add(codes.charAt(i) & 0xFF);
				}
		}
		
		// Every branch ends with 0x0A.
		list.add(0x0A);
		
		byte[] data = new byte[list.size()];
		for(int i = 0; i < list.size(); i++){
			// Each entry is cut to its low byte, so a length above 255 wraps. For example, 300 is
			// sent as 44.
			data[i] = (byte) (list.get(i) & 0xFF);
		}
		
		return data;
	}
	
	
	/**
	 * 判断两个字符是不是都是数字
	 * @param c1
	 * @param c2
	 * @return
	 */
	private static Boolean isNumber(char c1,char c2){
		// True only when both characters are ASCII '0' to '9'.
		boolean f1 = false;
		boolean f2 = false; 
		for(int i=0x30; i<=0x39;i++){			
			if(i==c1){
				f1 = true;
			}
			if(i==c2){
				f2 = true;
			}
			if(f1 && f2){
				break;
			}
		}
		if(f1 &&f2){
			return true;
		}else{
			return false;
		}
	}
	
	
}
