/*
 * Keyboard view that paints custom drawables over keys with two specific labels after the normal
 * draw, and swallows exceptions thrown by the standard touch handling. It can also overwrite the
 * superclass's private key text size field through reflection.
 */
package net.draberex.components.iniputView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixradex.R;

import java.lang.reflect.Field;
import java.util.List;

public class MyKeyboardView extends KeyboardView {

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // If the superclass throws, the event is still reported as consumed.
        boolean flag=true;
        try{
            flag=super.onTouchEvent(me);
        }catch(Exception e){

        }
        return flag;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Requires a keyboard to be set before drawing, since getKeyboard() is dereferenced
        // directly.
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            if ("下一步".equals(key.label)) {
                resetOKBtn(key, canvas);
            }
            if ("完成".equals(key.label)) {
                resetOK(key, canvas);
            }
        }
    }

    public void setNotAccessibleProperty(Object num) {
        // The field is looked up on the direct superclass of the runtime class, which is
        // KeyboardView when this class is used as is.
        Class<?> oldClass = this.getClass().getSuperclass();
        try {
            Field accessProperty = oldClass.getDeclaredField("mKeyTextSize");
            accessProperty.setAccessible(true);
            // The value must match the field's type; a mismatch throws, is printed and leaves the
            // size unchanged.
            accessProperty.set(this, num);
            accessProperty.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetOKBtn(Keyboard.Key key, Canvas canvas) {
        Drawable npd = getContext().getResources().getDrawable(R.drawable.btn_carnext_key);
        // Extends 3 px past the key vertically: a key at y 100 with height 50 is covered from 97
        // to 153.
        npd.setBounds(key.x, key.y - 3, key.x + key.width, key.y + key.height + 3);
        npd.draw(canvas);
    }

    private void resetOK(Keyboard.Key key, Canvas canvas) {
        Drawable npd = getContext().getResources().getDrawable(R.drawable.car_over_n);
        npd.setBounds(key.x, key.y - 1, key.x + key.width, key.y + key.height + 1);
        npd.draw(canvas);
    }

}
