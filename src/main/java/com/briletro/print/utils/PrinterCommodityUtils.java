package com.briletro.print.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印公共类
 * 
 *
 */
public class PrinterCommodityUtils {

	/**
	 * 计算得到字符串的字节长度（半角为1字节，全角为2字节）
	 * @param str
	 * @return
	 */
	public static int byteNum(String str) {
		int no = 0;
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++)
		{
			// U+0391 to U+FFE5 counts 2, up to U+00FF counts 1, and U+0100 to U+0390 counts 0. For
			// example, "A中" is 3.
			if (c[i] >= '\u0391' && c[i] <= '\uFFE5')
			{
				no += 2;
			}
			else if (c[i] <= '\u00FF')
			{
				no += 1;
			}
		}
		return no;
	}

	/**
	 * 取得指定宽度在传入的字符串中存储的索引
	 * @param s 字符串
	 * @param w 取得的宽度
	 * @return 如果没有找到则返回-3
	 */
	public static int getStrNo(String s, int w){
		int width = 0;
		int count = 0;

		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++){
			width += charWidth(chars[i]);
			count++;
			if(width == w){
				return count;
			}else if(width + 1 == w){
				if(charWidth(chars[i+1]) != 1){
					return count;
				}
			}
		}

		// -3 when the running width never reaches w.
		return -3;
	}

	/**
	 * 判斷是否是双字节
	 * 双字节范围: 大于等于 '\u0391' 小于等于 '\uFFE5'
	 * @param c
	 * @return 1:单字节字符 2:双字节字符  0:其他字符
	 */
	private static int charWidth(char c){
		if(c >= '\u0391' && c <= '\uFFE5'){
			return 2;
		}else if(c <= '\u00FF'){
			return 1;
		}else{
			return 0;
		}
	}

	/**
	 * 此处由于需要兼容3英寸模式和2英寸模式 比例设置成所需模式\您当前使用的模式
	 * @param isThreeInch
	 * @param values
	 * @param needWidth
	 * @param aligns
	 * @return
	 */
	public static String printColumnsString(Boolean isThreeInch, String[] values, int[] needWidth, int[] aligns){
		int total = 0;
		for (int i : needWidth) {
			total += i;
		}
		// Integer ratio. For example, widths {1,1,2} on a 48-wide line give 48/4 = 12, so
		// {12,12,24}. A total above the line width keeps ratio 1, so printColumnsText returns "-2".
		int ratio =  Math.max(1, (isThreeInch?48:32)/total);
		int[] columnsWidth = new int[needWidth.length];
		for (int i = 0; i < columnsWidth.length; i++) {
			columnsWidth[i] = ratio * needWidth[i];
		}
		return printColumnsText(isThreeInch, values, columnsWidth, aligns);
	}

	/**
	 * 打印多列表格数据
	 * @param isThreeInch true:每行48字节，false:每行32字节
	 * @param values 要打印的列数据数组
	 * @param needWidth 每列的宽度(字节数)
	 * @param aligns 每列的对齐方式.0左对齐,2右对齐,其他居中对齐
	 * @return </br>-1:参数长度不等</br>-2:总长度越界</br>否则:返回生成的打印表格
	 */
	public static String printColumnsText(Boolean isThreeInch, String[] values, int[] needWidth, int[] aligns){

		// 字符串缓存，存放生成的表格
		StringBuilder builder = new StringBuilder();
		// 超出列宽的剩余内容
		List<AAA> tails = new ArrayList<AAA>();
		// 清空集合
		tails.clear();

		// 打印位置长度校验
		if(values.length != needWidth.length){
			// Errors come back as the strings "-1" and "-2", not as a table.
			return "-1";
		}

		// 精度数组校验
		if(values.length != aligns.length){
			return "-1";
		}

		// 总长校验
		int limit = (isThreeInch?48:32);

		int total = 0;
		for (int i : needWidth) {
			total += i;
		}
		// Column widths must sum to no more than 48 (three-inch) or 32.
		if(total > limit){
			return "-2";
		}

		for (int i = 0; i < values.length; i++) {
			int printLength = PrinterCommodityUtils.byteNum(values[i]);
			if(printLength <= needWidth[i]){
				int blank = needWidth[i] - printLength;
				//填充
				//左对齐
				if(aligns[i] == 0){
					builder.append(values[i]);
					for (int j = 0; j < blank; j++) {
						builder.append(" ");
					}
				}
				//居中对齐
				else if(aligns[i] != 2){
					// Centering puts the odd space on the right. For example, 5 blanks give 2 left
					// and 3 right.
					int s = blank/2;
					for (int j = 0; j < s; j++) {
						builder.append(" ");
					}
					builder.append(values[i]);
					for (int j = 0; j < blank-s; j++) {
						builder.append(" ");
					}
				}
				//右对齐
				else {
					for (int j = 0; j < blank; j++) {
						builder.append(" ");
					}
					builder.append(values[i]);
				}

			}else{
				//截取字符添加
				String head = values[i].substring(0, getStrNo(values[i], needWidth[i]));
				builder.append(head);
				// A double-byte character that would cross the column's edge goes to the next line,
				// and a space keeps the column's width.
				if(PrinterCommodityUtils.byteNum(head) < needWidth[i]){
					builder.append(" ");
				}
				// The overflow goes to a single continuation line. A tail still wider than its
				// column is not wrapped again and gets no padding.
				tails.add(new AAA(i, values[i].substring(PrinterCommodityUtils.getStrNo(values[i], needWidth[i])), needWidth[i], aligns[i]));
			}
		}
		builder.append("\n");

		// 换行打印多余字符串
		if(tails.size() > 0){
			// 打印列数(遍历列)
			for (int i = 0; i < values.length; i++) {
				// 查看当前列集合中是否存在多余字符
				boolean found = false;
				int index = 0;
				// Each column has at most one tail, so the first match is the only one.
				for (int j = 0; j < tails.size(); j++) {
					if(tails.get(j).getNo() == i){
						found = true;
						index = j;
						break;
					}
				}
				if(found){
					int r = needWidth[i] - PrinterCommodityUtils.byteNum(tails.get(index).getStr());
					//填充
					//左对齐
					if(aligns[i] == 0){
						builder.append(tails.get(index).getStr());
						for (int j = 0; j < r; j++) {
							builder.append(" ");
						}
					}
					//居中对齐
					else if(aligns[i] != 2){
						int s = r/2;
						for (int j = 0; j < s; j++) {
							builder.append(" ");
						}
						builder.append(tails.get(index).getStr());
						for (int j = 0; j < r-s; j++) {
							builder.append(" ");
						}
					}
					//右对齐
					else {
						for (int j = 0; j < r; j++) {
							builder.append(" ");
						}
						builder.append(tails.get(index).getStr());
					}

				}else{
					//生成空白部分对应的空格数
					for (int j = 0; j < needWidth[i]; j++) {
						builder.append(" ");
					}
				}

			}
			builder.append("\n");
		}

		return builder.toString();
	}


	/**
	 * 列尾信息
	 * 
	 *
	 */
	public static  class AAA{
		// 该数据对应的列
		int no;
		// 数据内容
		String str;
		// 该列的宽度
		int width;
		// 对齐方式 :0-居左；2-居右；其他-居中
		int align;
		
		public AAA(int no, String str, int width, int align){
			this.no = no;
			this.str = str;
			this.width = width;
			this.align = align;
		}
		
		/**
		 * 获得对齐方式
		 * @return
		 */
		public int getAlign() {
			return align;
		}
		
		public int getNo() {
			return no;
		}
		
		public String getStr() {
			return str;
		}
		
		public int getWidth() {
			return width;
		}
		
		/**
		 * 设置对齐方式
		 * @param align
		 */
		public void setAlign(int align) {
			this.align = align;
		}
		
		/**
		 * 设置该数据对应的列序号
		 * @param no
		 */
		public void setNo(int no) {
			this.no = no;
		}
		
		/**
		 * 设置数据内容
		 * @param str
		 */
		public void setStr(String str) {
			this.str = str;
		}
		
		/**
		 * 设置该列的宽度
		 * @param width
		 */
		public void setWidth(int width) {
			this.width = width;
		}
	}
}
