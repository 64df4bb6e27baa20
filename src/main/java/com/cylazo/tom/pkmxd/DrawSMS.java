/*
 * Draws a shop screen and scrolling message text onto an MIDP Graphics. drawShop lays out item
 * images in rows, shows the selected item's highlighted image, then draws a translucent box and
 * passes text wrapped by parseTxt to drawSMS. parseTxt also sets lineNum, which smsMove uses to
 * limit the scroll offset smsMoveY that drawSMS adds to each line. So parseTxt must run before
 * smsMove can clamp scrolling to the current text.
 */
package com.cylazo.tom.pkmxd;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DrawSMS {
	private final Font smallFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private final int FONT_H = smallFont.getHeight(); // 字体整体高度
	private int WIDTH;
	private int HEIGHT;
	public static int A = 0x99, R = 0x00, G = 0x21, B = 0x66;
	/**
	 * Packs A, R, G and B into 0x99002166, a translucent dark blue used to fill message boxes; it
	 * is computed once when the class loads, so changing A, R, G or B later does not update it.
	 */
	public static int argb = (A << 24) + (R << 16) + (G << 8) + B;
	public static int oldNormalAlpha = 0;
	/**
	 * Line count from the last parseTxt plus 5, used by smsMove as the lower scroll limit.
	 */
	private int lineNum;
	public final int ALPHW = 2;// alphMoveWay;
	/**
	 * Scroll offset in pixels, 0 or negative, moved in steps of FONT_H.
	 */
	private int smsMoveY;

	final int KEY_UP = -1;
	final int KEY_DOWN=-2;
	public int rgbAlpha,oldRgbAlpha;//透明色及击中透明色
	public DrawSMS(int WIDTH, int HEIGHT) {
		this.WIDTH = WIDTH;
		this.HEIGHT = HEIGHT;
	}
//对一个表格的绘制。
	public void drawShop(Graphics g, Image[] shop, String sms, int index , int row) {
		g.setColor(0x31c8ff);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		// 绘制商品图片
		int rowGap, columnGap, tempY, tempIndex, tempX;
		int[] rowSize = new int[row];
		// shop holds two images per item. The first half are the selected versions and the second
		// half the unselected ones, so itemCount is half its length.
		int itemCount = shop.length / 2 ;
		for (int i = 0; i < row; i++) {
			if (i == row - 1) {
				// Every row gets itemCount / row items. The last row gets the remainder instead,
				// unless the count divides evenly; 6 items in 3 rows gives 2, 2, 2.
				rowSize[i] = itemCount % row == 0 ? itemCount / row : itemCount % row;
			} else {
				rowSize[i] = itemCount / row;
			}
		}
		// Free space in the top three fifths of the screen, after the row images and 10 px gaps,
		// is halved to centre the grid: HEIGHT 320, images 40 tall, 2 rows gives (192 - 80 - 10) /
		// 2 = 51.
		tempY = (HEIGHT * 3 / 5 - shop[0].getHeight() * row - (row - 1) * (rowGap = 10)) / 2;// 得到顶部间隔
		int topGap = tempY;
		for (int i = 0; i < row; i++) {
			// Leftover width is split into rowSize + 1 equal gaps: WIDTH 240 with 3 items 50 wide
			// gives (240 - 150) / 4 = 22.
			tempX = (WIDTH - rowSize[i] * shop[0].getWidth()) / (rowSize[i] + 1);
			columnGap = tempX;
			for (int j = 0; j < rowSize[i]; j++) {
				// The item number uses the first row's size as the stride, so only the selected
				// item takes its image from the first half of shop.
				if ((i * rowSize[0] + j) == index) {// 选中
					tempIndex = 0;
				} else {
					tempIndex = shop.length / 2 ;
				}
				g.drawImage(shop[i * rowSize[0] + j + tempIndex], (columnGap + shop[0].getWidth()) * j
						+ tempX, (rowGap + shop[0].getHeight()) * i + tempY, Graphics.TOP | Graphics.LEFT);
			}
		}
		// 绘制信息
		tempY = tempY + (rowGap + shop[0].getHeight()) * row;
		// The info box starts topGap below the last row and leaves 30 px free at the bottom.
		AlphaRect.drawAlphaRect(g, argb, 0, tempY+topGap, WIDTH, HEIGHT - (tempY+topGap) - 30, false);//绘制提示信息文字框
		String[] tempStr = parseTxt(sms, WIDTH - 15, smallFont, '|');
		drawSMS(g, 0, tempY + topGap + 3, WIDTH, HEIGHT - (tempY+topGap) - 30 - 6, tempStr,
				0,0, false, false);
	}
	
	
	/**
	 * When boxed, two white outlines and a translucent fill are drawn first; with isShowButton the
	 * text clip stops one font height short so the button labels are not overdrawn.
	 */
	public void drawSMS(Graphics g, int x0 ,int y0, int w0, int h0, String[] str,
			int cRMS, int money, boolean isShowButton, boolean boxed) {
		if (boxed) {
			g.setColor(0xffffffff);
			g.drawRect(x0 - 1, y0 - 1, w0 + 2, h0 + 2);
			g.drawRect(x0 - 2, y0 - 2, w0 + 4, h0 + 4);
			AlphaRect.drawAlphaRect(g, argb, x0, y0, w0, h0,false);
		}

		if (isShowButton) {
			g.setClip(x0, y0, w0, h0 - FONT_H);
		} else {
			g.setClip(x0, y0, w0, h0);
		}
		g.setColor(0xffffff);
		
		for (int i = 0; i < str.length; i++) {
			// Since + binds tighter than >>, this is (2*x0 + w0) / 2, the box's centre x.
			g.drawString(str[i], x0 * 2 + w0 >> 1, smsMoveY+y0 + FONT_H * i,
					Graphics.HCENTER | Graphics.TOP);
		}
		g.setClip(x0, y0, w0, h0);
		if (isShowButton) {// 绘制短信按钮
			g.drawString("确定", x0, y0 + h0, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("取消", w0 + x0, y0 + h0, Graphics.BOTTOM | Graphics.RIGHT);
		}
		// Resets the clip to the whole screen so later drawing is not cut to this box.
		g.setClip(0, 0, WIDTH, HEIGHT);
	}

	// 处理带有换行符文本
	// (短信等)
	public String[] parseTxt(String text, int width, Font font, char lineBreak) {
		Vector vector = new Vector();
		int counter = 0;
		int maxLength = text.length();
		lineNum = 0;
		for (; counter < maxLength; ) {
			lineNum++;// 统计行数
			// A break character at the start of a line yields an empty line.
			if (text.charAt(counter) == lineBreak) {// 空行
				vector.addElement("");
				counter++;
				continue;
			} else {
				boolean isLineOK = false;
				int lineLength = 1;
				// Grows the line one character at a time until a break character or overflow ends
				// it.
				for (; (counter + lineLength) < maxLength; lineLength++) {
					if (text.charAt(lineLength + counter) == lineBreak) {
						vector.addElement(text.substring(counter, counter
								+ lineLength));
						counter += (lineLength + 1);
						isLineOK = true;
						break;
					} else if (font.charsWidth(text.toCharArray(), counter, lineLength+1) > width) {
						vector.addElement(text.substring(counter, counter
								+ lineLength));
						counter += lineLength;
						isLineOK = true;
						break;
					}
				}
				// No break or overflow before the end, so the rest is the last line; for "ab|c"
				// the result is "ab", "c". A trailing break adds no empty line.
				if (!isLineOK) {
					vector.addElement(text.substring(counter));
					break;
				}
			}
		}
		lineNum+=5;//近似处理，使能完全显示滚动文字
		String[] txt = new String[vector.size()];
		for (int i = 0; i < txt.length; i++) {
			txt[i] = (String) vector.elementAt(i);
		}
		return txt;
	}

	public final boolean keyPressUp(int keyCode) {
		return isEqual(keyCode, KEY_UP) || isEqual(keyCode, Canvas.KEY_NUM2);
	}

	public final boolean keyPressDown(int keyCode) {
		return isEqual(keyCode, KEY_DOWN) || isEqual(keyCode, Canvas.KEY_NUM8);
	}

	public static boolean isEqual(int a, int b) {
		return (a == b) ? true : false;
	}
	/**
	 * 短信滚动
	 * @param keyCode
	 */
	public void smsMove(int keyCode){
		if(keyPressUp(keyCode)){
			// Up moves text down only while the offset is below 0, so the first line never drops
			// below its start.
			if(smsMoveY<0){
				smsMoveY+=FONT_H;
			}
		}
		if(keyPressDown(keyCode)){
			// Down stops at -(lineNum*FONT_H - HEIGHT/2); with FONT_H 12, lineNum 7 and HEIGHT 320
			// the bound is 76, so short text does not scroll.
			if(smsMoveY>-(lineNum*FONT_H-HEIGHT/2)){
				smsMoveY-=FONT_H;
			}
		}
	}
}
