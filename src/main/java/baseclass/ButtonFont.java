/*
 * A Button whose three constructors each call TextViewFont.applyFont, so the shared app typeface
 * is set whether the view is built in code or inflated from XML.
 */
package baseclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button in the app font, assets/sans.ttf.
 */
public class ButtonFont extends Button {

	public ButtonFont(Context context) {
		super(context);
		TextViewFont.applyFont(this);
	}

	public ButtonFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextViewFont.applyFont(this);
	}

	public ButtonFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TextViewFont.applyFont(this);
	}
}
