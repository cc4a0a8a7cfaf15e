package baseclass;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app font, assets/sans.ttf.
 */
public class TextViewFont extends TextView {

	private static Typeface appFont;

	public TextViewFont(Context context) {
		super(context);
		applyFont(this);
	}

	public TextViewFont(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(this);
	}

	public TextViewFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(this);
	}

	/** Sets the app font on view, loading it once; leaves the view as it is when it cannot. */
	static void applyFont(TextView view) {
		if (view.isInEditMode()) {
			return;
		}
		try {
			synchronized (TextViewFont.class) {
				if (appFont == null) {
					appFont = Typeface.createFromAsset(view.getContext().getAssets(), "sans.ttf");
				}
			}
			view.setTypeface(appFont);
		} catch (RuntimeException e) {
			// No font asset: keep the default typeface.
		}
	}
}
