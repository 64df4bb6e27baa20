/*
 * Fills rectangles with one color through Graphics.drawRGB with alpha processing on, using a
 * shared buffer sized for a quarter of the canvas. The buffer is refilled only when the color
 * changes, and fill100 and fill10 do the bulk of that refill. Tall full-width or oversized
 * rectangles are drawn as four horizontal strips, each read from the start of the same buffer.
 */
package com.cylazo.tom.pkmxd;

import javax.microedition.lcdui.Graphics;

public final class AlphaRect {
	public static int WIDTH = gameCanvas.w;
	public static int HEIGHT = gameCanvas.h;
	/**
	 * Holds WIDTH*(HEIGHT>>2) pixels; for a 240x320 canvas that is 240*80 = 19200 entries, which
	 * is why larger areas must be drawn in strips.
	 */
	public static int[] pointData = new int[WIDTH*(HEIGHT>>2)];
	
	public static void drawAlphaRect(Graphics g , int rgb , int dx ,int dy , int dw , int dh , boolean isBg){
		boolean inStrips = false;
		int quH = HEIGHT>>2;
		// For example, dw = WIDTH and dh = HEIGHT exceeds a quarter height, so the rectangle is
		// drawn as four strips of HEIGHT>>2 rows.
		if((dh > quH && dw == WIDTH) || dw * dh > pointData.length)inStrips = true;
		int i;
		// The buffer is refilled only when the color differs from gameCanvas.lastFillColor, which
		// caches the last fill.
		if(gameCanvas.lastFillColor != rgb){
			i = 0;
			int len = WIDTH * quH;
			// Rounds len down to a multiple of 1000 so each pass of the next loop can write ten
			// blocks of 100; for len = 1234 this gives 1000.
			int max = len/1000*1000 ;
			while(i < max){
				fill100(i , rgb);
				i += 100;
				fill100(i , rgb);
				i += 100;
				fill100(i , rgb);
				i += 100;
				fill100(i , rgb);
				i += 100;
				fill100(i , rgb);
				i += 100;
				fill100(i , rgb);
				i += 100;
				fill100(i , rgb);
				i += 100;
				fill100(i , rgb);
				i += 100;
				fill100(i , rgb);
				i += 100;
				fill100(i , rgb);
				i += 100;
			}
			i = max;
			// Covers the rest in blocks of 100; with len = 1234 the limit becomes 234/100*100 +
			// 1000 = 1200.
			max = (len - max)/100*100+max;
			while(i < max){
				fill100(i , rgb);
				i += 100;
			}
			i = max;
			// Then blocks of 10 up to 1230, and the final loop writes the last 4 entries one at a
			// time.
			max = (len - max)/10*10+max;
			while(i < max){
				fill10(i , rgb);
				i += 10;
			}
			while(i < len){
				pointData[i++] = rgb;
			}
			gameCanvas.lastFillColor = rgb;
		}
		
		if(inStrips){
			for(i=0;i<4;i++){
				// Every strip draws from buffer offset 0 because all entries hold the same color;
				// only the target y moves down by a quarter of dh.
				int hx = (dh>>2)*i;
				g.drawRGB(pointData, 0, dw , dx, dy+hx, dw,dh>>2 , true);
			}
		}else{
			g.drawRGB(pointData, 0, dw , dx, dy, dw,dh , true);
		}
		
	}
	/**
	 * Writes ten consecutive entries from i; the caller keeps i + 10 within the buffer.
	 */
	public static void fill10(int i,int rgb){
		pointData[i++] = rgb;		
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
	}
	
	/**
	 * Writes 100 consecutive entries from i; the caller keeps i + 100 within the buffer.
	 */
	public static void fill100(int i,int rgb){
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
		pointData[i++] = rgb;
	}
	
	
	
}
