/*
 * An EditText that shows a fixed arrow icon on its right and cannot take focus. All three
 * constructors end in init, so the icon is applied however the view is created.
 */
package com.lanlarel.amprolite.commonclass;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.lanlarel.amprolite.R;

public class CustomEditTextArrow extends AppCompatEditText {


    public CustomEditTextArrow(Context context) {
        super(context);
        init();
    }


    public CustomEditTextArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEditTextArrow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        Drawable img = ContextCompat.getDrawable(getContext(), R.drawable.icon_right_arrow1);
        // setCompoundDrawables draws only inside the bounds set here, a 30 by 30 pixel square.
        // Non-focusable means tapping the field does not open the keyboard.
        img.setBounds(0, 0, 30, 30);
        setCompoundDrawables(null, null, img, null);
        setFocusable(false);
    }


}
