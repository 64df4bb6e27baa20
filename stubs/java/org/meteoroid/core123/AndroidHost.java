package org.meteoroid.core123;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Host;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.meteoroid.util.AndroidActivityProxy;

/**
 * Stand-in for the Meteoroid J2ME host's Android side of its J2ME classes (the host is not rebuilt
 * here): the current Canvas shows in a View of the host activity, painted on the UI thread through
 * a Graphics over android.graphics.Canvas, scaled to fit; the Android key events reach it as J2ME
 * key codes (arrows -1..-4, centre/enter -5, soft keys -6/-7, digits, * and #); images are decoded
 * from the assets.
 */
final class AndroidHost extends Host {
	private final JavaApplicationManager jam;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Canvas current;
	private View view;

	AndroidHost(JavaApplicationManager jam) {
		this.jam = jam;
		install(this);
	}

	@Override
	public void midletDestroyed(MIDlet m) {
		jam.midletDestroyed(m);
	}

	@Override
	public File getRecordStoreDirectory() {
		return jam.getRMSDirectory();
	}

	@Override
	protected int getScreenWidth() {
		return DeviceManager.device.screenWidth;
	}

	@Override
	protected int getScreenHeight() {
		return DeviceManager.device.screenHeight;
	}

	@Override
	protected void setCurrent(Canvas c) {
		AndroidActivityProxy proxy = jam.getMeteoroidActivity();
		current = c;
		view = new CanvasView(proxy.getActivity(), c);
		proxy.changeContentView(view);
	}

	@Override
	protected void repaint(Canvas c) {
		if (c == current) {
			view.postInvalidate();
		}
	}

	@Override
	protected Image createImage(String name) throws IOException {
		InputStream in = DeviceManager.device.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("no resource " + name);
		}
		try {
			Bitmap b = BitmapFactory.decodeStream(in);
			if (b == null) {
				throw new IOException("not an image " + name);
			}
			return newImage(b, b.getWidth(), b.getHeight());
		} finally {
			in.close();
		}
	}

	@Override
	protected int charsWidth(Font font, char[] ch, int offset, int length) {
		synchronized (textPaint) {
			setTextFont(textPaint, font);
			return (int) Math.ceil(textPaint.measureText(ch, offset, length));
		}
	}

	private static void setTextFont(Paint p, Font font) {
		p.setTextSize(font.getHeight() - 2);
		p.setFakeBoldText((font.getStyle() & Font.STYLE_BOLD) != 0);
	}

	private static int toKeyCode(int androidKey) {
		switch (androidKey) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return -5;
		case KeyEvent.KEYCODE_SOFT_LEFT:
			return -6;
		case KeyEvent.KEYCODE_SOFT_RIGHT:
			return -7;
		case KeyEvent.KEYCODE_STAR:
			return '*';
		case KeyEvent.KEYCODE_POUND:
			return '#';
		default:
			if (androidKey >= KeyEvent.KEYCODE_0 && androidKey <= KeyEvent.KEYCODE_9) {
				return '0' + androidKey - KeyEvent.KEYCODE_0;
			}
			return 0;
		}
	}

	/** Shows one J2ME Canvas. */
	private static final class CanvasView extends View {
		private final Canvas canvas;

		CanvasView(Context context, Canvas canvas) {
			super(context);
			this.canvas = canvas;
			setFocusable(true);
			setFocusableInTouchMode(true);
			setBackgroundColor(Color.BLACK);
		}

		@Override
		protected void onDraw(android.graphics.Canvas c) {
			int cw = canvas.getWidth(), ch = canvas.getHeight();
			float s = Math.min(getWidth() / (float) cw, getHeight() / (float) ch);
			int save = c.save();
			c.translate((getWidth() - cw * s) / 2, (getHeight() - ch * s) / 2);
			c.scale(s, s);
			c.clipRect(0, 0, cw, ch);
			paint(canvas, new AndroidGraphics(c));
			c.restoreToCount(save);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			int k = toKeyCode(keyCode);
			if (k == 0) {
				return super.onKeyDown(keyCode, event);
			}
			if (event.getRepeatCount() == 0) {
				keyPressed(canvas, k);
			}
			return true;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			int k = toKeyCode(keyCode);
			if (k == 0) {
				return super.onKeyUp(keyCode, event);
			}
			keyReleased(canvas, k);
			return true;
		}
	}

	/** A Graphics over android.graphics.Canvas. */
	private static final class AndroidGraphics extends Graphics {
		private final android.graphics.Canvas canvas;
		private final Paint paint = new Paint();
		private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int clipBase;

		AndroidGraphics(android.graphics.Canvas canvas) {
			this.canvas = canvas;
			clipBase = canvas.save();
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(1);
			setTextFont(textPaint, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		}

		@Override
		public void setColor(int rgb) {
			paint.setColor(0xff000000 | rgb);
		}

		@Override
		public void setFont(Font font) {
			setTextFont(textPaint, font);
		}

		@Override
		public void setClip(int x, int y, int w, int h) {
			canvas.restoreToCount(clipBase);
			canvas.save();
			canvas.clipRect(x, y, x + w, y + h);
		}

		@Override
		public void fillRect(int x, int y, int w, int h) {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(x, y, x + w, y + h, paint);
		}

		@Override
		public void drawRect(int x, int y, int w, int h) {
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(x + .5f, y + .5f, x + w + .5f, y + h + .5f, paint);
		}

		@Override
		public void drawLine(int x1, int y1, int x2, int y2) {
			if (x1 == x2 && y1 == y2) {
				fillRect(x1, y1, 1, 1);
				return;
			}
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawLine(x1 + .5f, y1 + .5f, x2 + .5f, y2 + .5f, paint);
		}

		@Override
		public void drawImage(Image img, int x, int y, int anchor) {
			canvas.drawBitmap((Bitmap) peer(img), left(x, img.getWidth(), anchor), top(y, img.getHeight(), anchor), null);
		}

		@Override
		public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int xDest, int yDest,
				int anchor) {
			int x = left(xDest, w, anchor), y = top(yDest, h, anchor);
			canvas.save();
			// Only value 2 (MIDP TRANS_MIRROR) is applied, and every other transform draws the
			// region unchanged. MIDP rotates for its six other constants and throws
			// IllegalArgumentException for values outside all eight.
			if (transform == 2) {
				canvas.scale(-1, 1, x + w / 2f, 0);
			}
			canvas.drawBitmap((Bitmap) peer(src), new Rect(xSrc, ySrc, xSrc + w, ySrc + h), new Rect(x, y, x + w, y + h),
					null);
			canvas.restore();
		}

		@Override
		public void drawString(String s, int x, int y, int anchor) {
			textPaint.setColor(paint.getColor());
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// VCENTER is not checked here and draws as TOP, while MIDP refuses that anchor for
			// text with IllegalArgumentException.
			float base = (anchor & BOTTOM) != 0 ? y - fm.descent : (anchor & BASELINE) != 0 ? y : y - fm.ascent;
			canvas.drawText(s, left(x, (int) textPaint.measureText(s), anchor), base, textPaint);
		}

		/** Draws ARGB pixels, always blended (processAlpha true is the only use). */
		@Override
		public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int w, int h, boolean processAlpha) {
			// processAlpha is not read. With false, MIDP would draw every pixel opaque, while this
			// bitmap still blends by each pixel's alpha byte.
			canvas.drawBitmap(Bitmap.createBitmap(rgbData, offset, scanlength, w, h, Bitmap.Config.ARGB_8888), x, y, null);
		}

		private static int left(int x, int w, int anchor) {
			return (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
		}

		private static int top(int y, int h, int anchor) {
			return (anchor & VCENTER) != 0 ? y - h / 2 : (anchor & BOTTOM) != 0 ? y - h : y;
		}
	}
}
