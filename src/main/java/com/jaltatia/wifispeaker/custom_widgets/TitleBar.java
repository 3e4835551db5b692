package com.jaltatia.wifispeaker.custom_widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatia.wifispeaker.R;
import com.jaltatia.wifispeaker.StyleableAttrs;

/**
 * Title bar inflated from custom_title_bar; each child's text and visibility come from
 * title_bar_attrs, read by the indices listed below.
 */
public class TitleBar extends RelativeLayout {

	private Context context;
	private TextView title, leftText, rightText;
	private ImageView leftArrow, add, edit, drawer;
	private ProgressBar prog;
	

	public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_title_bar, this);
        
        title = (TextView) findViewById(R.id.title_bar_tv);
        leftArrow = (ImageView) findViewById(R.id.title_bar_left_arrow);
        add = (ImageView) findViewById(R.id.title_bar_add);
        edit = (ImageView) findViewById(R.id.title_bar_edit);
        prog = (ProgressBar) findViewById(R.id.title_bar_prog);
        drawer = (ImageView) findViewById(R.id.title_bar_drawer);
        leftText = (TextView) findViewById(R.id.title_bar_left_text);
        rightText = (TextView) findViewById(R.id.title_bar_right_text);
        
        TypedArray ta = context.obtainStyledAttributes(attrs,
                StyleableAttrs.title_bar_attrs);
        title.setText(ta.getText(StyleableAttrs.title_bar_attrs_title));
        leftText.setText(ta.getText(StyleableAttrs.title_bar_attrs_left_text));
        rightText.setText(ta.getText(StyleableAttrs.title_bar_attrs_right_text));
        // Visibility attributes hold View visibility ints; both texts and the arrow default to
        // visible, while add, edit, progress and drawer default to gone.
        leftText.setVisibility(ta.getInt(StyleableAttrs.title_bar_attrs_left_text_visibility, View.VISIBLE));
        rightText.setVisibility(ta.getInt(StyleableAttrs.title_bar_attrs_right_text_visibility, View.VISIBLE));
        leftArrow.setVisibility(ta.getInt(StyleableAttrs.title_bar_attrs_left_arrow_visibility, View.VISIBLE));
        add.setVisibility(ta.getInt(StyleableAttrs.title_bar_attrs_add_visibility, View.GONE));
        edit.setVisibility(ta.getInt(StyleableAttrs.title_bar_attrs_edit_visibility, View.GONE));
        prog.setVisibility(ta.getInt(StyleableAttrs.title_bar_attrs_prog_visibility, View.GONE));
        drawer.setVisibility(ta.getInt(StyleableAttrs.title_bar_attrs_drawer_visibility, View.GONE));
        ta.recycle();
        
        // The back listener is attached only when the arrow starts visible; an arrow shown later
        // through updateViews has no listener unless setLeftArrowListener is called.
        if (leftArrow.getVisibility() == View.VISIBLE) 
			leftArrow.setOnClickListener(new TitleBarBackListener(this, context));
        
    }

	// Name: updateViews
	// Function: set the visiblity of widgets(use -1 to keep not changed) and text view
	public void updateViews(int arrowVisibility, int addVisibility, 
							int progVisibility, int textResource) {
		// -1 is none of VISIBLE, INVISIBLE or GONE, so it can mark "no change"; any other value
		// goes straight to setVisibility or setText.
		if (arrowVisibility != -1) leftArrow.setVisibility(arrowVisibility);
		if (addVisibility != -1) add.setVisibility(addVisibility);
		if (progVisibility != -1) prog.setVisibility(progVisibility);
		if (textResource != -1) title.setText(textResource);
		
	}

	// Name: getAdd
	// Function: return the add widget
	public ImageView getAdd() {
		
		return add;
	}

	// Name: getDrawer
	// Function: return the drawer widget
	public ImageView getDrawer() {
		
		return drawer;
	}

	// Name: getEdit
	// Function: return the edit widget
	public ImageView getEdit() {
		
		return edit;
	}

	// Name: getLeftArrow
	// Function: return the leftArrow widget
	public ImageView getLeftArrow() {
		
		return leftArrow;
	}

	// Name: getProg
	// Function: return the prog widget
	public ProgressBar getProg() {
		
		return prog;
	}

	// Name: getTitle
	// Function: return the title widget
	public TextView getTitle() {
		
		return title;
	}
	
	// Name: setAddListener
	// Function: set listener of add widget
	public void setAddListener(OnClickListener listener) {
		add.setOnClickListener(listener);
	}
	
	// Name: setEditListener
	// Function: set listener of edit widget
	public void setEditListener(OnClickListener listener) {
		edit.setOnClickListener(listener);
	}
	
	// Name: setLeftArrowListener
	// Function: set listener of leftArrow widget
	public void setLeftArrowListener(OnClickListener listener) {
		leftArrow.setOnClickListener(listener);
	}
	
	// Name: setLeftTextListener
	// Function: set listener of leftText widget
	public void setLeftTextListener(OnClickListener listener) {	
		leftText.setOnClickListener(listener);
	}
	
	// Name: setRightTextListener
	// Function: set listener of rightText widget
	public void setRightTextListener(OnClickListener listener) {
		rightText.setOnClickListener(listener);
	}
}
