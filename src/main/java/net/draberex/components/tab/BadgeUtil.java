package net.draberex.components.tab;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class BadgeUtil {

        /**
         * 设置一个小红点
         *
         * @param childAt The nth child
         */
        public static void showIcon(View childAt) {
                // A single space gives a badge with blank text instead of a number.
                getBadge(childAt).setBadgeText(" ");
        }

        /**
         * Find out {@link Badge} object bind to the nth TabView in TabLayout
         *
         * @param childAt The nth child
         * @return Badge object
         */
        protected static Badge getBadge(View childAt) {
                // An existing badge is looked for as the second child of the view. Only when none
                // is found is a new red badge created, bound at the top end.
                if (childAt instanceof ViewGroup && ((ViewGroup) childAt).getChildCount() > 1) {
                        View child = ((ViewGroup) childAt).getChildAt(1);
                        if (child instanceof QBadgeView) {
                                return (Badge) child;
                        }
                }
                return new QBadgeView(childAt.getContext())
                        .setBadgeBackgroundColor(Color.RED)
                        .setBadgeGravity(Gravity.TOP | Gravity.END)
                        .bindTarget(childAt);
        }

        /**
         * 设置一个显示 数字的红色小点点
         *
         * @param childAt       The nth child
         * @param messageCount: The message count
         */
        public static void showCount(View childAt, int messageCount) {
                getBadge(childAt).setBadgeNumber(messageCount);
        }

        /**
         * 隐藏掉指定的小红点
         */
        public static void hide(View childAt) {
                // If no badge exists yet, one is created first and then hidden.
                getBadge(childAt).hide(true);
        }
}
