/* Stand-in for BadgeView's Badge: a number/text badge bound to a target view. */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeText(String badgeText);

    Badge setBadgeGravity(int gravity);

    Badge bindTarget(View view);

    void hide(boolean animate);
}
