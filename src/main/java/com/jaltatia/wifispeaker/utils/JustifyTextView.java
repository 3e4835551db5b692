/*
 * TextView that paints its own text, stretching middle lines to the full measured width. It reuses
 * the wrapping from the standard Layout. It walks the lines, advancing a shared baseline field by
 * one line height each time, and hands stretchable lines to drawJustifiedLine, which reads that
 * baseline.
 */
package com.jaltatia.wifispeaker.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {



	private int viewWidth;
	private int baseline;

	public JustifyTextView(Context context, AttributeSet attrs){
		super(context, attrs);

	}



	private boolean isJustifiable(String string) {


		// A line ending in '\n' closes a paragraph, so it is drawn unstretched like an empty or
		// null line.
		return string!=null && string.length()!=0 && string.charAt(string.length()-1)!='\n';

	}

	@Override
	protected void onDraw(Canvas canvas) {

		TextPaint paint = getPaint();

		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();


		viewWidth = getMeasuredWidth();
		String text = getText().toString();
		baseline = 0;
		// Starting at the text size puts the first baseline roughly one glyph height below the top
		// edge.
		baseline+=(int)getTextSize();

		int startX = 0;

		Layout layout = getLayout();

		if (layout != null){
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
			// Line step is font height times the spacing multiplier plus the extra spacing. For
			// example, ascent -20 and descent 5 give 25, and a multiplier of 1.2 with add 0 gives
			// 30.
			fontHeight = (int) (fontHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
			for(int i = 0;i<layout.getLineCount();i++){


				int lineStart = layout.getLineStart(i);
				int lineEnd = layout.getLineEnd(i);



				float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

				String line = text.substring(lineStart, lineEnd);

				// The first and last lines are always drawn left-aligned, and only lines between
				// them may be stretched.
				if(i<layout.getLineCount()-1){
					//The first line to draw.
					if(i==0){

						canvas.drawText(line, startX, baseline, paint);
					}
					else if(isJustifiable(line)){

						drawJustifiedLine(canvas, lineStart, line, width);
					}else{

						canvas.drawText(line, startX, baseline, paint);
					}
				}else{

					canvas.drawText(line, startX, baseline, paint);
				}

				baseline+=fontHeight;


			}

		}


	}

	private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float width) {
		// x position of the next piece to draw
		float startX = 0;
		if (hasLeadingSpaces(lineStart, line)){
			String substring="  ";
			canvas.drawText(substring, startX, baseline, getPaint());
			startX+=StaticLayout.getDesiredWidth(substring, getPaint());
			line = line.substring(2);
		}

		int remainSpaces=line.length()-1;
		int i = 0;
		if (line.length()>2 && line.charAt(0)=='　' && line.charAt(1)=='　'){
			String substring = line.substring(0, 2);
			float pieceWidth = StaticLayout.getDesiredWidth(substring, getPaint());
			canvas.drawText(substring, startX, baseline, getPaint());
			startX+=pieceWidth;
			i+=2;


		}
		// Each character after the skipped prefix is followed by an equal share of the leftover
		// width. For example, viewWidth 300, natural width 260 and 5 characters (remainSpaces 4)
		// give 10 px after each character.
		float extraSpace = (viewWidth - width) / remainSpaces;

		for (;i< line.length();i++) {
			String stringAt = String.valueOf(line.charAt(i));
			float pieceWidth = StaticLayout.getDesiredWidth(stringAt, getPaint());

			canvas.drawText(stringAt, startX, baseline, getPaint());
			startX+=pieceWidth+extraSpace;

		}

	}




	/**
	 * lineStart is not read; only the line's first two characters and its length decide.
	 */
	private boolean hasLeadingSpaces(int lineStart, String line) {
		return line.length()>3 && line.charAt(0)==' ' && line.charAt(1)==' ';
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		super.onLayout(changed, left, top, right, bottom);

	}
}
