/*
 * An EditText whose three constructors each call TextViewFont.applyFont after the superclass is
 * built, so input fields share the app typeface from code or XML layouts.
 */
package baseclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText in the app font, assets/sans.ttf.
 */
public class EditTextFont extends EditText {

	public EditTextFont(Context context) {
		super(context);
		TextViewFont.applyFont(this);
	}

	public EditTextFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextViewFont.applyFont(this);
	}

	public EditTextFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TextViewFont.applyFont(this);
	}
}
