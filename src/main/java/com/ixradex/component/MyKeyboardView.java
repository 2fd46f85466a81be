/*
 * Extends the platform KeyboardView. It paints custom images over the keys labelled "next" and
 * "done" after the default drawing, reports touches as handled when the superclass throws, and
 * sets the superclass's private key text size through reflection.
 */
package com.ixradex.component;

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
    	// If the superclass throws, the exception is dropped and true is returned, so the event
    	// counts as consumed.
    	boolean result = true;
    	try {
    		result = super.onTouchEvent(me);
    	} catch(Exception e) {
    	}
    	
    	return result;
        }
       
    @Override
    public void onDraw(Canvas canvas) 
    {
    	super.onDraw(canvas);
    	
    	// A keyboard must be set before drawing. The images are drawn after super.onDraw, so they
    	// cover the default rendering of the matching keys.
    	List<Keyboard.Key> keys = getKeyboard().getKeys();
    	for(Keyboard.Key key: keys) {

    		if("下一步".equals(key.label)) {
    			resetOKBtn(key, canvas);
    		}
    		if("完成".equals(key.label)) {
    			resetOK(key, canvas);
    		}
    	}
    }
    
    /**
     * Uses the class directly above the runtime class, which for a MyKeyboardView instance is
     * KeyboardView. A value that does not fit the field's type makes set throw, and the error is
     * only printed.
     */
    public void setNotAccessibleProperty(Object value){
        Class c = this.getClass().getSuperclass();
        try{
        	Field field = c.getDeclaredField("mKeyTextSize");
        	field.setAccessible(true);
        	field.set(this, value);
        	field.setAccessible(false);
        }catch (Exception e) {
			e.printStackTrace();
		} 
    }

    private void resetOKBtn(Keyboard.Key key, Canvas canvas) 
    {
    	Drawable npd = getContext().getResources().getDrawable(R.drawable.btn_carnext_key);				
		// The image extends 3 pixels above and below the key: a key at y 100 with height 50 is
		// drawn from 97 to 153. resetOK uses a 1-pixel margin instead.
		npd.setBounds(key.x,key.y - 3,key.x + key.width,key.y + key.height + 3);
		npd.draw(canvas);
    }
    
    private void resetOK(Keyboard.Key key, Canvas canvas) 
    {
    	Drawable npd = getContext().getResources().getDrawable(R.drawable.car_over_n);				
		npd.setBounds(key.x,key.y - 1,key.x + key.width,key.y + key.height + 1);
		npd.draw(canvas);
    }
    
 }
