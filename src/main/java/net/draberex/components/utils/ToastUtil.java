/*
 * Shows toasts through the application context read from BaseApplication when the class is
 * initialised, and every method does nothing if that context is null. The plain methods build a
 * new toast on each call. showShortCenter keeps one shared centred toast, styles it on first use,
 * and afterwards only replaces its text and shows it again.
 */
package net.draberex.components.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixradex.R;

import net.draberex.components.sdk.BaseApplication;

/**
 * 定制toast
 */
public class ToastUtil {

       protected static Toast toast = null;
       /**
        * Read once when the class is initialised; a null value here silences every method.
        */
       private static Context context = BaseApplication.getInstance();

       public static void showShort(CharSequence message) {
               if (context != null) {
                       Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
               }
       }

       public static void showShort(int strResId) {
               if (context != null) {
                       Toast.makeText(context, strResId, Toast.LENGTH_SHORT).show();
               }
       }

       public static void showLong(CharSequence message) {
               if (context != null) {
                       Toast.makeText(context, message, Toast.LENGTH_LONG).show();
               }
       }

       public static void showLong(int strResId) {
               if (context != null) {
                       Toast.makeText(context, strResId, Toast.LENGTH_LONG).show();
               }
       }

       /**
        * 居中显示
        *
        * @param tip
        */
       public static void showShortCenter(CharSequence tip) {
               if (context != null) {
                       // Styling runs only when the toast is first created. Later calls reuse the
                       // same instance and only change its text before showing it again.
                       if (toast == null) {
                               toast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
                               toast.setGravity(Gravity.CENTER, 0, 0);
                               ViewGroup viewGroup = (ViewGroup) toast.getView();
                               // The background is set only when the toast has a view. The child
                               // lookup runs inside try, so a null view or a first child that is
                               // not a TextView only prints a stack trace, and the toast is still
                               // shown.
                               if (viewGroup != null) viewGroup.setBackgroundResource(R.drawable.car_noedit_bg);
                               try {
                                       TextView v = (TextView) viewGroup.getChildAt(0);
                                       v.setTextColor(Color.WHITE);
                                       v.setGravity(Gravity.CENTER);
                                       v.setText(tip);
                               } catch (Exception e) {
                                       e.printStackTrace();
                               }
                               toast.show();
                       } else {
                               toast.setText(tip);
                               toast.show();
                       }
               }
       }
}
